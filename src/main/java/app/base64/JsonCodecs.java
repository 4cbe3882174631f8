package app.base64;

import json.JsonDecoder;
import json.JsonEncoder;

import app.session.Intrinsics;

import tasks.Deserializer;
import tasks.TopicResult;

import reflect.Reflection;

import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import messaging.Absent;

import proto.ByteString;

import codec.Serializer;

public class JsonCodecs implements Deserializer, Serializer {

	public static final Deserializer INSTANCE = new JsonCodecs();

	@Override
	public Object deserialize(
			TopicResult input) {
		Object absent = Absent.VALUE;
		return 403;
	}

	public static final void requireJsonEncoder(
		final Encoder encoder) {
		JsonEncoder jsonencoder = encoder instanceof JsonEncoder ? (JsonEncoder)encoder : null;
		if (jsonencoder == null) {
			throw new IllegalStateException(Intrinsics.concat("This serializer can be used only with Json format.Expected Encoder to be JsonEncoder, got ",
				Reflection._requireRealClass(encoder.getClass())));
		}
	}

	public static final JsonDecoder requireJsonDecoder(
		final Decoder decoder
	) {
		Intrinsics.requireNonNullParam(decoder, "<this>");
		JsonDecoder jsonDecoder = null;
		if (decoder instanceof JsonDecoder) {
			jsonDecoder = (JsonDecoder)decoder;
		} else {
			jsonDecoder = null;
		}
		if (jsonDecoder == null) {
			throw new IllegalStateException(
				Intrinsics.concat("This serializer can be used only with Json format.Expected Decoder to be JsonDecoder, got ",
					Reflection._requireRealClass(decoder.getClass()))
			);
		}
		return jsonDecoder;
	}

	// Branch-free helpers; the comparisons return 1 when true and 0 otherwise.
	public static int isLessThan(
			int x, 
			int y) {
		// Widening to long keeps the difference exact, so bit 63 is its sign. isLessThan(3, 5)
		// computes -2, which shifts to 1.
		return (int) ((long) x - y >>> 63);
	}

	// Returns x when b is 1 and y when b is 0.
	public static int select(int b, int x, int y) {
		// b - 1 is 0 when b is 1, leaving x, and all ones when b is 0, turning x into y. Any b
		// other than 0 or 1 gives a mix.
		return b - 1 & (y ^ x) ^ x;
	}
	
	public static int isGreaterThan(
			int x, 
			int y) {
		return (int) ((long) y - x >>> 63);
	}

	public static int isEqual(int x, int y) {
		int q = x ^ y;
		// For an int the shift count 63 acts as 31, so this reads the sign bit. ~q and q - 1 are
		// both negative only when q is 0.
		return (~q & q - 1) >>> 63;
	}

	public static String escapeBytes(ByteString input) {
			StringBuilder builder = new StringBuilder(input.size());
			for (int i = 0; i < input.size(); i++) {
				byte b = input.byteAt(i);
				switch (b) {
					// Java does not recognize \a or \v, apparently.
					case 0x07:
						builder.append("\\a");
						break;
					case '\b':
						builder.append("\\b");
						break;
					case '\t':
						builder.append("\\t");
						break;
					case '\n':
						builder.append("\\n");
						break;
					case 0x0b:
						builder.append("\\v");
						break;
					case '\f':
						builder.append("\\f");
						break;
					case '\r':
						builder.append("\\r");
						break;
					case '\"':
						builder.append("\\\"");
						break;
					case '\'':
						builder.append("\\'");
						break;
					case '\\':
						builder.append("\\\\");        
						break;        
	        default:
	          // Only ASCII characters between 0x20 (space) and 0x7e (tilde) are
	          // printable.  Other byte values must be escaped.
	          if (b >= 0x20 && b <= 0x7e) {
						builder.append((char) b);
					} else {
						builder.append('\\');
						// Other bytes become a three-digit octal escape. b is sign-extended, hence
						// the masks; 0xFF prints as \377.
						builder.append((char) ('0' + ((b >>> 6) & 3)));
						builder.append((char) ('0' + ((b >>> 3) & 7)));
						builder.append((char) ('0' + (b & 7)));
					}
					break;

			}
		}
		return builder.toString();
	}
}

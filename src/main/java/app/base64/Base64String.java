package app.base64;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Arrays;

import text.QuotedValue;
import text.StringEscaper;

public class Base64String
	implements QuotedValue, Serializable {
	
	public final String value;
	
	public Base64String(String value) {
		super();
		
		// Null is rejected here, so value is never null afterwards.
		if(value == null) {
			throw new IllegalArgumentException(
				"The Base64 value must not be null");
		}
		
		this.value = value;
	}
	
	// Accepts both the standard and the URL-safe alphabet; other characters are skipped.
	public byte[] decode() {
		String text = value;
		byte[] decoded;
		
		if (text != null && !text.isEmpty()) {
			byte[] bytes = text.getBytes(Charsets.UTF8);
			int length = bytes.length;
			// Upper bound on the output, since each character carries at most 6 bits; 8 characters
			// give 8 * 6 >> 3 = 6 bytes. The long product cannot overflow.
			long maxLength = length * 6L >> 3;
			int capacity = (int) maxLength;
			// Input whose bound exceeds the int range is rejected.
			if (capacity != maxLength) {
				throw new IllegalArgumentException(
					maxLength + " cannot be cast to int without changing its value.");
			}
			byte[] buffer = new byte[capacity];
			int index = 0;
			int outIndex = 0;
			
			while (index < bytes.length) {
				int count = 0;
				int bits = 0;
				int next;
				
				for (; count < 4 && index < length; index = next) {
					next = index + 1;
					byte b = bytes[index];

					int upper =
						JsonCodecs.isGreaterThan(b, 64) &
						JsonCodecs.isLessThan(b, 91);
					int lower = 
						JsonCodecs.isGreaterThan(b, 96) &
						JsonCodecs.isLessThan(b, 123);
					int digit =
						JsonCodecs.isGreaterThan(b, 47) & 
						JsonCodecs.isLessThan(b, 58);
					int minus = JsonCodecs.isEqual(b, 45);
					int plusOrMinus = JsonCodecs.isEqual(b, 43) | minus;
					int underscore = JsonCodecs.isEqual(b, 95);
					int slashOrUnderscore = JsonCodecs.isEqual(b, 47) | underscore;
					
					// A byte selects one value from its class. A byte in no class, such as '=',
					// gives -1 and is skipped.
					int sextet =
						JsonCodecs.select(
						upper,
						b - 65 + 0,
						0) | 
						JsonCodecs.select(
						lower,
						b - 97 + 26,
						0) | 
						JsonCodecs.select(
						digit, 
						b - 48 + 52,
						0) | 
						JsonCodecs.select(
						plusOrMinus,
						62,
						0) |
						JsonCodecs.select(
						slashOrUnderscore,
						63,
						0) | 
						JsonCodecs.select(
						upper | lower | digit | plusOrMinus | slashOrUnderscore,
						0,
						-1);
					
					if (sextet >= 0) {
						// The first sextet fills bits 18-23 and the fourth fills bits 0-5, forming
						// a 24-bit group.
						bits |= sextet << 18 - count * 6;
						count++;
					}
				}
				
				// A group of 2 sextets yields 1 byte, 3 yield 2 and 4 yield 3. A lone trailing
				// sextet is dropped.
				if (count >= 2) { 
					int position = outIndex + 1;
					buffer[outIndex] = (byte)(bits >> 16);
					if (count >= 3) {
						outIndex = position + 1;
						buffer[position] = (byte)(bits >> 8);
						if (count < 4) {
							// outIndex is already past both written bytes here.
							continue;
						}
						position = outIndex + 1;
						buffer[outIndex] = (byte) bits;
					}
					outIndex = position;
				}
			}
			// Trims the buffer to the bytes written. Input with no valid characters decodes to an
			// empty array.
			decoded = Arrays.copyOf(buffer, outIndex);
		} else {
			decoded = new byte[0];
		}
		
		return decoded;
	}
	
	@Override 
	public boolean equals(Object object) {
		if((object == null) || !(object instanceof Base64String)) {
			return false;
		}
		
		// Compares with the other object's toString, which for these classes is the raw value.
		return value.equals(object.toString());
	}
	
	@Override
	public int hashCode() {
		return this.value.hashCode();
	}
	
	@Override
	public String toQuotedString() {
		return androidx.renderscript.b_2.b("\"").append(StringEscaper.escape(this.value)).append("\"").toString();
	}
	
	@Override
	public String toString() {
		return this.value;
	}
	
	public BigInteger toBigInteger() {
		// The bytes are read as an unsigned big-endian number; an empty decode gives zero.
		return new BigInteger(1, decode());
	}
}

/*
 * Recursive reader over android.util.JsonReader that peeks the next token and consumes one whole
 * value, descending into objects and arrays. IOException is rethrown unchecked, so callers need no
 * throws clause.
 */
package app.json;

import android.util.JsonReader;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads any JSON value into plain objects: objects become maps in their key order, arrays lists,
 * numbers doubles, and null null.
 */
public final class JsonValues {

  public interface Reader {
    Object readJson(JsonReader jsonReader);
  }

  private JsonValues() {}

  public static Object readValue(JsonReader reader) {
    try {
      switch (reader.peek()) {
        case BEGIN_OBJECT: {
          Map<String, Object> map = new LinkedHashMap<>();
          reader.beginObject();
          while (reader.hasNext()) {
            // A repeated key keeps its first position in the LinkedHashMap but takes the last
            // value.
            map.put(reader.nextName(), readValue(reader));
          }
          reader.endObject();
          return map;
        }
        case BEGIN_ARRAY: {
          List<Object> list = new ArrayList<>();
          reader.beginArray();
          while (reader.hasNext()) {
            list.add(readValue(reader));
          }
          reader.endArray();
          return list;
        }
        case NUMBER:
          // Every number becomes a Double, so 3 reads as 3.0 and very large longs can lose
          // precision.
          return reader.nextDouble();
        case BOOLEAN:
          return reader.nextBoolean();
        case NULL:
          reader.nextNull();
          return null;
        default:
          // Covers STRING; a token that is not a value, such as an end marker, makes nextString
          // throw.
          return reader.nextString();
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}

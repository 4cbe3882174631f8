/*
 * Parses a method name to an int code; the match is exact and case-sensitive.
 */
package events;

import java.util.Objects;

public final class MethodType {

    // Maps a mapping method name to its code, starting at 1
    public static int parse(String str) {
        Objects.requireNonNull(str, "Name is null");
        if (str.equals("MANUAL")) {
            return 1;
        }
        if (str.equals("INFERENCE")) {
            return 2;
        }
        // A lower-case manual, or any other name, throws here.
        throw new IllegalArgumentException("No enum constant MappingMethod." + str);
    }
}

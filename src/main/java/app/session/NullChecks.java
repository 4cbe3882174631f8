/*
 * Thin static wrappers over Kotlin's Intrinsics. Several names share the same check, so callers
 * may use any of them with the same result.
 */
package app.session;

import kotlin.jvm.internal.Intrinsics;

/**
 * The null and lateinit checks that compiled Kotlin code makes, under the names its Java callers use.
 */
public final class NullChecks {

    private NullChecks() {
    }

    public static boolean areEqual(Object first, Object second) {
        // Null-safe equality: two nulls are equal, a single null is not, and otherwise equals()
        // decides.
        return Intrinsics.areEqual(first, second);
    }

    public static String concat(String prefix, Object value) {
        // A null prefix becomes the text "null" before value's string is appended.
        return Intrinsics.stringPlus(prefix, value);
    }

    public static void checkNotNull(Object value) {
        // Throws a NullPointerException when value is null; requireNotNull below does exactly the
        // same.
        Intrinsics.checkNotNull(value);
    }

    public static void requireNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void requireNotNullNamed(Object value, String expression) {
        // Throws when value is null, naming expression in the message. checkExpression and
        // checkExpressionNotNull behave identically.
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpression(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkParameter(Object value, String name) {
        // Throws when value is null, naming the parameter; the two wrappers below behave the same.
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkParameterNotNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void requireNonNullParam(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void throwUninitialized(String propertyName) {
        // Always throws UninitializedPropertyAccessException naming the property, so it never
        // returns.
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}

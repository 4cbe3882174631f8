/*
 * Holds one flag constant; 0 adds no flags, and the class cannot be instantiated.
 */
package compat;

/**
 * Flags a screen passes when it finishes its task after starting another.
 */
public final class ActivityUtils {
    public static final int DEFAULT_FLAGS = 0;

    private ActivityUtils() {
    }
}

package bo.app;

import java.util.List;

/**
 * Stand-in for one of old Braze's internal classes (its own code, not part of the served SDK's
 * API). The app's shared dispatchers keep branches for its deferred calls that only the SDK made;
 * the app never builds those kinds, and here each call does nothing.
 */
public final class e_2 {
    private e_2() {
    }

    public static void a(e_2 task, List<?> values) {
    }

    public static void b(e_2 task, r1_2 value) {
    }

    public static Object c(e_2 task) {
        return null;
    }
}

package bo.app;

/**
 * Stand-in for one of old Braze's internal runnables (its own code, not part of the served SDK's
 * API). The app's shared dispatcher keeps a branch for it that only the SDK used; the app never
 * builds that kind, and here the call does nothing.
 */
public final class q_2 {
    private q_2() {
    }

    public static void a(q_2 task) {
    }
}

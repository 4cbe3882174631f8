package bo.app;

/**
 * Stand-in for a value type of old Braze's internals, passed only to the SDK's own deferred calls
 * (see e_2 and com.appboy.Appboy); the app never creates one.
 */
public final class u1_2 {
    private u1_2() {
    }
}

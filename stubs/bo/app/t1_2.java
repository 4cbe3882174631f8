package bo.app;

/**
 * Stand-in for one of old Braze's internal classes (its own code, not part of the served SDK's
 * API), named by the app's shared callbacks as the owner of an SDK-only branch.
 */
public final class t1_2 {
    private t1_2() {
    }
}

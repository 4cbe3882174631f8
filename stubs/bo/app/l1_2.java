package bo.app;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for one of old Braze's internal callback holders (its own code, not part of the served
 * SDK's API). The app's shared callbacks keep branches for it that only the SDK used; the app never
 * builds those kinds, and here each call does nothing.
 */
public final class l1_2 {
    private l1_2() {
    }

    public static void a(t1_2 owner, Exception e) {
    }

    public static void a(t1_2 owner, Void result) {
    }

    public static void b(Exception e) {
    }

    public static void a(Context context, List list, Void result) {
    }

    public static void b(Context context, List list, Void result) {
    }
}

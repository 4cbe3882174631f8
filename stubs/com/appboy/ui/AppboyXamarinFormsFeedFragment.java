package com.appboy.ui;

/**
 * Stand-in for old Braze's feed fragment for Xamarin Forms (com.appboy is not served; the SDK's
 * com.braze.ui.BrazeXamarinFormsFeedFragment keeps its deferred calls private). The app's shared
 * dispatcher keeps a branch for one of its deferred calls, which only the SDK made; the app never
 * builds that kind, and here the call does nothing.
 */
public final class AppboyXamarinFormsFeedFragment {
    private AppboyXamarinFormsFeedFragment() {
    }

    public static void b(AppboyXamarinFormsFeedFragment fragment) {
    }
}

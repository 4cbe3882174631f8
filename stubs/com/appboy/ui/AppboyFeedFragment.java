package com.appboy.ui;

/**
 * Stand-in for old Braze's news feed screen (com.appboy is not served). The app's shared
 * dispatcher keeps a branch for its deferred refresh, which only the SDK made; the app never
 * builds that kind, and here the call does nothing.
 */
public final class AppboyFeedFragment {
    private AppboyFeedFragment() {
    }

    public static void j(AppboyFeedFragment fragment) {
    }
}

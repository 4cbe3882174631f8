package com.appboy.lrucache;

import android.graphics.Bitmap;

/**
 * Stand-in for old Braze's image cache (com.appboy is not served). The app's shared dispatcher
 * keeps a branch for its deferred cache write, which only the SDK made; the app never builds that
 * kind, and here the call does nothing.
 */
public final class AppboyLruImageLoader {
    private AppboyLruImageLoader() {
    }

    public static final class c_2 {
        private c_2() {
        }

        public static void a(c_2 cache, Bitmap bitmap) {
        }
    }
}

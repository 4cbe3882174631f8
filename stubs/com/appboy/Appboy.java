package com.appboy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.braze.events.IValueCallback;

/**
 * Stand-in for Braze's old entry class (com.appboy is not served; the SDK is com.braze now). The
 * app's shared dispatchers keep branches for Braze's own deferred calls, which only the SDK made;
 * the app never builds those kinds, and here each call does nothing.
 */
public final class Appboy {
    private Appboy() {
    }

    public static void d(Appboy appboy) {
    }

    public static void e(Appboy appboy) {
    }

    public static void m(Appboy appboy) {
    }

    public static void n(Appboy appboy) {
    }

    public static void w(Appboy appboy) {
    }

    public static void x(Appboy appboy) {
    }

    public static Object A(Appboy appboy) {
        return null;
    }

    public static void B(Appboy appboy, bo.app.u1_2 value) {
    }

    public static void z(Appboy appboy, bo.app.u1_2 value) {
    }

    public static void q(Appboy appboy, String value) {
    }

    public static void t(Appboy appboy, Intent intent) {
    }

    public static void D(Appboy appboy, Activity activity) {
    }

    public static void I(Appboy appboy, Activity activity) {
    }

    public static void M(Appboy appboy, IValueCallback<?> callback) {
    }

    public static void runWithContext(Appboy appboy, Context context) {
    }
}

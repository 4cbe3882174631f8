/*
 * Static helpers for a parameter check that rejects zero and for writing a prefixed boolean
 * preference.
 */
package app.session;

import android.content.SharedPreferences;

public final class PrefsHelper {

    /**
     * Zero counts as a missing parameter, and the message comes from
     * Intrinsics.buildNullParamMessage.
     */
    public static void checkParameter(int value, String message) {
        if (value == 0) {
            NullPointerException e = new NullPointerException(Intrinsics.buildNullParamMessage(message));
            Intrinsics.trimStackTrace(e, Intrinsics.class.getName());
            throw e;
        }
    }

    /**
     * The stored key is prefix followed by key, and apply() commits asynchronously.
     */
    public static void putBoolean(String keyPrefix, String key,
        SharedPreferences.Editor editor, boolean value)
    {
        editor.putBoolean(Intrinsics.concatKey(keyPrefix, key), value).apply();
    }
}

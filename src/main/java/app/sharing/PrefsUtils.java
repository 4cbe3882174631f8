/*
 * Writes a single string or boolean preference per call.
 */
package app.sharing;

import android.content.SharedPreferences;

public final class PrefsUtils {

    public static void putString(SharedPreferences preferences, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background,
        // without reporting failure.
        preferences.edit().putString(key, value).apply();
    }

    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}

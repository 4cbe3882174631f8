/*
 * Small static helpers that map media type codes to names and store a string preference under a
 * key formed from a user id and a suffix.
 */
package app.callbacks;

import android.content.SharedPreferences;

import app.session.NullChecks;

public final class StorageHelper {
    public static String mediaTypeName(int mediaType) {
        switch (mediaType) {
            case 1:
                return "PHOTO";
            case 2:
                return "VIDEO";
            // Only codes 1 and 2 have names; any other code throws a NullPointerException.
            default:
                throw null;
        }
    }

    public static void putPreference(String userId, String preferenceSuffix, SharedPreferences.Editor editor, String value) {
        // apply writes asynchronously, so the value is not guaranteed to be on disk when this
        // method returns.
        editor.putString(NullChecks.concat(userId, preferenceSuffix), value).apply();
    }
}

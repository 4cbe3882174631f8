// Stand-in for Firebase Remote Config's fetch-metadata store (firebase-config is not on Maven
// Central), under the member names the app's fetch callback uses: a = the preferences holding
// the last fetch status and time, b = the lock their writes hold.
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

public class ConfigMetadataClient {
    public final SharedPreferences a;
    public final Object b = new Object();

    public ConfigMetadataClient(SharedPreferences preferences) {
        this.a = preferences;
    }
}

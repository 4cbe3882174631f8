// Stand-in for Firebase Remote Config's fetch handler (firebase-config is not on Maven Central),
// under the member names the app's fetch callback uses: g = the metadata store it writes the fetch
// outcome to; j = the retry back-off table, which that callback reads but no code here fills.
package com.google.firebase.remoteconfig.internal;

public class ConfigFetchHandler {
    public static final int[] j = {};

    public final ConfigMetadataClient g;

    public ConfigFetchHandler(ConfigMetadataClient metadataClient) {
        this.g = metadataClient;
    }
}

// Stand-in for Firebase Remote Config's throttled-fetch error (firebase-config is not on Maven
// Central): a fetch refused until the given time.
package com.google.firebase.remoteconfig;

/**
 * Firebase's class extends FirebaseRemoteConfigException, not Exception directly.
 */
public class FirebaseRemoteConfigFetchThrottledException extends Exception {
    private final long throttleEndTimeMillis;

    public FirebaseRemoteConfigFetchThrottledException(String message, long throttleEndTimeMillis) {
        super(message);
        this.throttleEndTimeMillis = throttleEndTimeMillis;
    }

    public long getThrottleEndTimeMillis() {
        return throttleEndTimeMillis;
    }
}

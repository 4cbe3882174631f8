// Stand-in for the Xiaomi GetApps install-referrer client (not served), which the served AppsFlyer SDK
// loads when it starts: only the members AppsFlyer calls.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}

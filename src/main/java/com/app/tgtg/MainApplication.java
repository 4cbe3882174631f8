/*
 * Sets up the application at start-up. It records whether Google Play services are usable, gives
 * UserDataManager the application context, runs BaseApplication's own start-up, and then watches
 * the process lifecycle. It also gives WorkManager a default configuration for on-demand
 * initialisation.
 */
package com.app.tgtg;

import app.data.local.AppSettings2;
import app.data.local.UserDataManager;
import app.di.BaseApplication;
import androidx.work.Configuration;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * The application named in the manifest. Its graph is created by BaseApplication on start.
 */
public class MainApplication extends BaseApplication implements Configuration.Provider {
  @Override
  public void onCreate() {
    AppSettings2.init(this);
    // Stores true under _googlePlayAvailable only when the availability check returns SUCCESS. Any
    // other result, such as missing or outdated services, stores false.
    AppSettings2.INSTANCE.getAppsettings().edit().putBoolean("_googlePlayAvailable",
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS).apply();
    UserDataManager.INSTANCE.setContext(this);
    // AppSettings2 and UserDataManager are prepared before this call, so they are ready when
    // BaseApplication's start-up runs.
    super.onCreate();
    ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener());
  }

  /** WorkManager starts on first use with this configuration (the offline redeem sync, the order sync). */
  @Override
  public Configuration getWorkManagerConfiguration() {
    return new Configuration.Builder().build();
  }
}

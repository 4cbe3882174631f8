/*
 * Injection entry point: TrackingConsentInjectableActivity casts its generated component to this
 * type and calls it once per activity instance.
 */
package app.ui.bullet;

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity;

/**
 * Implemented by the graph's component to fill a TrackingConsentActivity's injected fields.
 */
public interface TrackingConsentActivityInjector {
  void injectTrackingConsentActivity(TrackingConsentActivity trackingConsentActivity);
}

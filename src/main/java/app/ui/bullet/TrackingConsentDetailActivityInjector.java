/*
 * Injection entry point with the same shape as TrackingConsentActivityInjector, here for the
 * detail screen; the component object must implement it.
 */
package app.ui.bullet;

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentDetailActivity;

/**
 * Implemented by the graph's component to fill a TrackingConsentDetailActivity's injected fields.
 */
public interface TrackingConsentDetailActivityInjector {
  void injectTrackingConsentDetailActivity(TrackingConsentDetailActivity trackingConsentDetailActivity);
}

/*
 * Component contract LandingActivityInjector casts to when injecting a LandingActivity.
 */
package app.landing;

import com.app.tgtg.activities.access.landing.LandingActivity;

public interface LandingActivityInjectorComponent {
    void injectLandingActivity(LandingActivity activity);
}

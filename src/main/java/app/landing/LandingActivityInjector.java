/*
 * Context-available listener that injects its InjectableActivity the first time a context arrives;
 * the activity must be a LandingActivity for the cast to succeed. Setting the shared injected flag
 * first turns later calls into no-ops.
 */
package app.landing;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.app.tgtg.activities.access.landing.LandingActivity;

public class LandingActivityInjector implements OnContextAvailableListener {
  public final  InjectableActivity activity;

  public LandingActivityInjector( InjectableActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable( Context context) {
    if (!activity.injected) {
      activity.injected = true;
      LandingActivityInjectorComponent injector = ((LandingActivityInjectorComponent) activity.generatedComponent());
      injector.injectLandingActivity((LandingActivity) activity);
    }
  }
}

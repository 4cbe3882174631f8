/*
 * Injects its onboarding activity the first time a context becomes available. It sets the
 * activity's flag first, so later callbacks skip injection.
 */
package onboarding;

import android.content.Context;

import com.app.tgtg.activities.access.onboarding.OnboardingActivity;

public class ActivityContextListener implements androidx.activity.contextaware.OnContextAvailableListener {
    public final InjectedActivity activity;

    public ActivityContextListener(InjectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        if (!this.activity.injected) {
            this.activity.injected = true;
            ((OnboardingActivityInjector)this.activity.generatedComponent()).inject((OnboardingActivity)this.activity);
        }
    }
}

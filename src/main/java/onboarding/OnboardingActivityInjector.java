/*
 * Injection entry point that the activity's generated component is cast to.
 */
package onboarding;

import com.app.tgtg.activities.access.onboarding.OnboardingActivity;

public interface OnboardingActivityInjector {
    void inject(OnboardingActivity onboardingActivity);
}

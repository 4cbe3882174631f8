/*
 * Injection entry point that the fragment's generated component is cast to.
 */
package onboarding;

public interface FragmentInjector {
    void inject(OnboardingFragment onboardingFragment);
}

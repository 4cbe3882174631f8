/*
 * Connects the generic FragmentInjector entry point to the component's OnboardingFragment method.
 */
package onboarding;

/**
 * Implemented by the graph's component to fill a OnboardingFragment's injected fields; its base class
 * reaches it through FragmentInjector.
 */
public interface OnboardingFragmentInjector extends FragmentInjector {
  void injectOnboardingFragment(OnboardingFragment onboardingFragment);

  /**
   * Implementers write only injectOnboardingFragment; this default forwards to it.
   */
  @Override
  default void inject(OnboardingFragment onboardingFragment) {
    injectOnboardingFragment(onboardingFragment);
  }
}

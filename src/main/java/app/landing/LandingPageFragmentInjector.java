/*
 * The component supplies injectLandingPageFragment. The default injectFragment forwards to it, so
 * a caller holding FragmentInjectorComponent injects without knowing this interface.
 */
package app.landing;

/**
 * Implemented by the graph's component to fill a LandingPageFragment's injected fields; its base class
 * reaches it through FragmentInjectorComponent.
 */
public interface LandingPageFragmentInjector extends FragmentInjectorComponent {
  void injectLandingPageFragment(LandingPageFragment landingPageFragment);

  @Override
  default void injectFragment(LandingPageFragment landingPageFragment) {
    injectLandingPageFragment(landingPageFragment);
  }
}

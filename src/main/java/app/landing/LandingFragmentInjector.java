/*
 * The component supplies injectLandingFragment. The default injectDetailFragment forwards to it,
 * so callers typed as DetailFragmentInjectorComponent still inject a LandingFragment.
 */
package app.landing;

/**
 * Implemented by the graph's component to fill a LandingFragment's injected fields; its base class
 * reaches it through DetailFragmentInjectorComponent.
 */
public interface LandingFragmentInjector extends DetailFragmentInjectorComponent {
  void injectLandingFragment(LandingFragment landingFragment);

  @Override
  default void injectDetailFragment(LandingFragment landingFragment) {
    injectLandingFragment(landingFragment);
  }
}

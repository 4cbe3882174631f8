/*
 * The component supplies injectLandingVideoFragment. The default injectOrderFragment forwards to
 * it, so a caller holding OrderFragmentInjectorComponent injects without knowing this interface.
 */
package app.landing;

/**
 * Implemented by the graph's component to fill a LandingVideoFragment's injected fields; its base class
 * reaches it through OrderFragmentInjectorComponent.
 */
public interface LandingVideoFragmentInjector extends OrderFragmentInjectorComponent {
  void injectLandingVideoFragment(LandingVideoFragment landingVideoFragment);

  @Override
  default void injectOrderFragment(LandingVideoFragment landingVideoFragment) {
    injectLandingVideoFragment(landingVideoFragment);
  }
}

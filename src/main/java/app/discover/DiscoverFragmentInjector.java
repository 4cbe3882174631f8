/*
 * The default inject forwards to injectDiscoverFragment, so code that holds only a
 * FragmentInjector still reaches the component's method for this fragment type.
 */
package app.discover;

/**
 * Implemented by the graph's component to fill a DiscoverFragment's injected fields; its base class
 * reaches it through FragmentInjector.
 */
public interface DiscoverFragmentInjector extends FragmentInjector {
  void injectDiscoverFragment(DiscoverFragment discoverFragment);

  @Override
  default void inject(DiscoverFragment discoverFragment) {
    injectDiscoverFragment(discoverFragment);
  }
}

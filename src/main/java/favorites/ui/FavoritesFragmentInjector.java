/*
 * Adapts a component to FragmentInjector for FavoritesFragment.
 */
package favorites.ui;

/**
 * Implemented by the graph's component to fill a FavoritesFragment's injected fields; its base class
 * reaches it through FragmentInjector.
 */
public interface FavoritesFragmentInjector extends FragmentInjector {
  void injectFavoritesFragment(FavoritesFragment favoritesFragment);

  /**
   * FragmentInjector's inject is answered by forwarding to injectFavoritesFragment, so the
   * component only has to implement that method.
   */
  @Override
  default void inject(FavoritesFragment favoritesFragment) {
    injectFavoritesFragment(favoritesFragment);
  }
}

/*
 * Contract the generated component is cast to for injecting FavoritesFragment.
 */
package favorites.ui;

public interface FragmentInjector {
    void inject(FavoritesFragment fragment);
}

/*
 * Injection entry point that the Hilt-generated component is cast to in HiltBaseFragment so it can
 * inject a DiscoverFragment.
 */
package app.discover;

public interface FragmentInjector {
    void inject(final DiscoverFragment fragment);
}

/*
 * Component contract used by InjectableFragmentD to inject a BrowseListFragment.
 */
package app.browse.list2;

public interface ScreenFragmentInjectorComponent {
    void injectScreen(BrowseListFragment fragment);
}

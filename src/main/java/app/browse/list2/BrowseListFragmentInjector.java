/*
 * Injector for BrowseListFragment, usable wherever a ScreenFragmentInjectorComponent is expected.
 */
package app.browse.list2;

/**
 * Implemented by the graph's component to fill a BrowseListFragment's injected fields; its base class
 * reaches it through ScreenFragmentInjectorComponent.
 */
public interface BrowseListFragmentInjector extends ScreenFragmentInjectorComponent {
  void injectBrowseListFragment(BrowseListFragment browseListFragment);

  /**
   * The default forwards to injectBrowseListFragment, so the component implements only one method.
   */
  @Override
  default void injectScreen(BrowseListFragment browseListFragment) {
    injectBrowseListFragment(browseListFragment);
  }
}

/*
 * Forwards injectListFragment to injectBrowseMapGoogle, which leaves the implementing component
 * one typed method to supply for BrowseMapGoogle.
 */
package app.browse.list2;

/**
 * Implemented by the graph's component to fill a BrowseMapGoogle's injected fields; its base class
 * reaches it through ListFragmentInjectorComponent.
 */
public interface BrowseMapGoogleInjector extends ListFragmentInjectorComponent {
  void injectBrowseMapGoogle(BrowseMapGoogle browseMapGoogle);

  @Override
  default void injectListFragment(BrowseMapGoogle browseMapGoogle) {
    injectBrowseMapGoogle(browseMapGoogle);
  }
}

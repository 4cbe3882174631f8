/*
 * Routes the generic injectReviewFragment call to injectBrowseMapFragment, so a component
 * implementing this interface only has to provide the typed method.
 */
package app.browse.list2;

/**
 * Implemented by the graph's component to fill a BrowseMapFragment's injected fields; its base class
 * reaches it through ReviewFragmentInjectorComponent.
 */
public interface BrowseMapFragmentInjector extends ReviewFragmentInjectorComponent {
  void injectBrowseMapFragment(BrowseMapFragment browseMapFragment);

  @Override
  default void injectReviewFragment(BrowseMapFragment browseMapFragment) {
    injectBrowseMapFragment(browseMapFragment);
  }
}

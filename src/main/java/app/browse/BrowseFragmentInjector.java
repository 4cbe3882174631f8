/*
 * Component hook that fills a BrowseFragment's injected fields.
 */
package app.browse;

/**
 * Implemented by the graph's component to fill a BrowseFragment's injected fields.
 */
public interface BrowseFragmentInjector {
  void injectBrowseFragment(BrowseFragment browseFragment);
}

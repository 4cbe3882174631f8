/*
 * The component supplies only injectItemViewActivity. The default inject forwards to it, so
 * callers holding an ActivityInjector reach item-view injection without knowing this interface.
 */
package app.itemview;

import com.app.tgtg.activities.itemview.ItemViewActivity;

/**
 * Implemented by the graph's component to fill a ItemViewActivity's injected fields; its base class
 * reaches it through ActivityInjector.
 */
public interface ItemViewActivityInjector extends ActivityInjector {
  void injectItemViewActivity(ItemViewActivity itemViewActivity);

  @Override
  default void inject(ItemViewActivity itemViewActivity) {
    injectItemViewActivity(itemViewActivity);
  }
}

/*
 * Injection entry point that fills in an ItemViewActivity's dependencies.
 */
package app.itemview;

import com.app.tgtg.activities.itemview.ItemViewActivity;

public interface ActivityInjector {
    void inject(ItemViewActivity activity);
}

/*
 * Handles an Item from the upsell screen. When the item is marked favorite, it logs an
 * add-to-favorites event with source upsell_order and runs a UI runnable on the activity's main
 * thread; other items are ignored.
 */
package app.orderview

import app.main.ActionRunnable as FavoriteUiRunnable
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import com.app.tgtg.activities.orderview.UpsellStoresActivity
import com.app.tgtg.model.remote.item.response.Item

// region Upsell results
class FavoriteAddedHandler(private val view: UpsellStoresActivity) : (Item) -> Unit {
    override fun invoke(item: Item) {
        if (item.favorite) {
            AnalyticsTracker.trackEventWithProperty(AnalyticsEvent.ACTION_ADD_TO_FAVORITES, "Source", "upsell_order")
            view.runOnUiThread(FavoriteUiRunnable(view, 1))
        }
    }
}
///endregion

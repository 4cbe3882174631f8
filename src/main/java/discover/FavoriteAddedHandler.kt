/*
 * Handles a favourite change from the browse-buckets screen. When the item is now a favourite, it
 * logs an add-to-favourites event with the Discover_Bucket source and posts an ActionRunnable for
 * the owner onto the UI thread.
 */
package discover

import app.tasks2.ActionRunnable
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBuckets
import com.app.tgtg.model.remote.item.response.Item

/**
 * Stands for BrowseBuckets.favoriteAdded, called with the item whose favourite state changed.
 */
internal class FavoriteAddedHandler(
    private val owner: BrowseBuckets
) : (Item) -> Unit
{
    override fun invoke(item: Item) {
        val browseBuckets = owner

        // An item whose favorite flag is false passes through with no effect.
        if (item.favorite) {
            AnalyticsTracker.trackEventWithProperty(AnalyticsEvent.ACTION_ADD_TO_FAVORITES, "Source", "Discover_Bucket")
            browseBuckets.runOnUiThread(ActionRunnable(browseBuckets, 6))
        }
    }
}

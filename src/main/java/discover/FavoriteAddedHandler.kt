package discover

import app.tasks2.ActionRunnable
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBuckets
import com.app.tgtg.model.remote.item.response.Item
import kotlin.jvm.internal.FunctionReference

/**
 * Callable reference to BrowseBuckets.favoriteAdded; the arity of 1 and the JVM signature string
 * must match that method taking one Item and returning nothing.
 */
internal class FavoriteAddedHandler(
    owner: BrowseBuckets
) : FunctionReference(1, owner, BrowseBuckets::class.java, "favoriteAdded", "favoriteAdded(Lcom/app/tgtg/model/remote/item/response/Item;)V", 0),
    Function1<Item, Unit>
{
    override fun invoke(item: Item) {
        val browseBuckets = this.receiver as BrowseBuckets

        // Only additions are tracked and acted on; when the item is no longer a favorite nothing
        // happens.
        if (item.favorite) {
            AnalyticsTracker.trackEventWithProperty(AnalyticsEvent.ACTION_ADD_TO_FAVORITES, "Source", "Discover_Bucket")
            // Posted to the UI thread because the follow-up action touches the screen.
            browseBuckets.runOnUiThread(ActionRunnable(browseBuckets, 6))
        }
    }
}

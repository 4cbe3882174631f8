/*
 * Handles a tapped discover item by casting it to Item, which throws for other subtypes, then
 * running NearByItemFavoriteClick through the activity's launchAndForget.
 */
package app.itemview

import com.app.tgtg.activities.tabdiscover.model.DiscoverItem
import app.util.launchAndForget
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.item.response.Item

class DiscoverItemLaunchAction(private val activity: ItemViewActivity) : (DiscoverItem) -> Unit by {
    val item = it as Item
    activity.launchAndForget { NearByItemFavoriteClick(activity, item)() }
}

/*
 * Called with a loaded item; ignores the item itself and has the activity refresh its views.
 */
package app.itemview

import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.item.response.Item

class ItemReceivedAction(
    private val activity: ItemViewActivity,
) : (Item) -> Unit {
    override fun invoke(item: Item) {
        activity.refreshViews()
    }
}

/*
 * Suspends while the view model marks the given nearby item as a favorite.
 */
package app.itemview

import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.item.response.Item

class NearByItemFavoriteClick(
    private val activity: ItemViewActivity,
    private val item: Item,
) {
    suspend operator fun invoke() {
        activity.viewModel.itemAddedAsFavorite(item)
    }
}

/*
 * Handles a tap on a discover row. When the row is a carousel or item view holding an Item, it
 * opens ItemViewActivity for that item's id and the adapter's bucket id, or shows a no-connection
 * toast when offline. In both cases it then stores a PendingRefresh for that row on the view
 * model, which DiscoverFragment.onResume runs once and clears.
 */
package app.discover

import android.content.Intent
import android.widget.Toast
import app.binding.ItemBinder
import app.discover.carousel.CarouselItemView
import app.discover3.DiscoverRowView
import app.discover.carousel.SearchAdapter
import app.discover2.PendingRefresh
import app.util.DimensionUtils
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.item.response.Item
import multistore.ItemView

class ItemClickHandler(
    private val fragment: DiscoverFragment,
) : ItemBinder<Any, Any> {

    override fun bind(t: Any, t2: Any) {
        val row = t as DiscoverRowView
        val adapter = t2 as SearchAdapter
        if ((row is CarouselItemView || row is ItemView) &&
            row.item is Item
        ) {
            val bucketId = adapter.bucketId
            val item = row.item as Item
            val information = item.information
            // A null item id skips navigation but still records the pending refresh.
            if (information.itemId != null) {
                val activity = fragment.requireActivity()
                val itemId = information.itemId.toString()
                if (!DimensionUtils.isOnline(activity)) {
                    Toast.makeText(activity, R.string.generic_error_unable_to_connect_to_internet_please_try_again_later, Toast.LENGTH_SHORT).show()
                } else {
                    val intent = Intent(activity, ItemViewActivity::class.java)
                    intent.putExtra("item_id", itemId)
                    intent.putExtra("enter_from", "discover")
                    intent.putExtra("resumePaymentFlow", false)
                    intent.putExtra("isFromDeeplink", false)
                    intent.putExtra("bucketId", bucketId)
                    // Request code 701 identifies this launch when the activity result comes back.
                    activity.startActivityForResult(intent, 701)
                    activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
                }
            }

            val viewModel = fragment.viewModel
            viewModel.pendingRefresh = PendingRefresh(viewModel, row, fragment.listener)
        }
    }
}

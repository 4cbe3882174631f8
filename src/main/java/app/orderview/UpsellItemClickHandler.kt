/*
 * Click handler for the upsell store list. For a tapped BrowseListItem it opens ItemViewActivity,
 * passing the item id and upsell context as extras. When the device is offline it shows a
 * no-connection toast instead.
 */
package app.orderview

import android.content.Intent
import android.view.View
import android.widget.Toast
import app.browse.list.BrowseListItem
import app.util.DimensionUtils
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.orderview.UpsellStoresActivity
import com.mikepenz.fastadapter.items.AbstractItem
import com.mikepenz.fastadapter.IAdapter

class UpsellItemClickHandler(private val view: UpsellStoresActivity) : (View?, IAdapter<*>, AbstractItem<*, *>?, Int) -> Unit {
    override fun invoke(target: View?, clickType: IAdapter<*>, item: AbstractItem<*, *>?, position: Int) {
        if (DimensionUtils.isOnline(view)) {
            // Clicks on any other item type, or on a null item, do nothing.
            when (item) {
                is BrowseListItem -> {
                    // Falls back to an empty id when the item, its information or its id is null.
                    val itemId = item.item?.information?.itemId ?: ""
                    if (!DimensionUtils.isOnline(view)) {
                        Toast.makeText(
                            view,
                            R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        val intent = Intent(view, ItemViewActivity::class.java)
                        intent.putExtra("item_id", itemId)
                        intent.putExtra("enter_from", "upsell")
                        intent.putExtra("resumePaymentFlow", false)
                        intent.putExtra("isFromDeeplink", false)
                        // The cast to String? picks the String overload of putExtra for the null
                        // value.
                        intent.putExtra("bucketId", null as String?)
                        // The result comes back to the activity with request code 701.
                        view.startActivityForResult(intent, 701)
                        // Called right after starting the activity, so the slide replaces the
                        // default transition.
                        view.overridePendingTransition(
                            R.anim.slide_in_from_right_to_left,
                            R.anim.slide_out_from_right_to_left
                        )
                    }
                }
            }
        } else {
            Toast.makeText(
                view,
                R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
///endregion

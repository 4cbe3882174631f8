/*
 * Handles taps on list rows. Only BrowseListItem rows react. With a network connection they open
 * ItemViewActivity for the item's id, with fixed extras for entry source, payment resume, deeplink
 * and bucket. Without one they show a short toast and nothing opens.
 */
package app.browse.list2

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import app.browse.list.BrowseListItem
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.items.AbstractItem
import app.util.DimensionUtils as AppUtils

class ItemClickHandler(private val fragment: BrowseListFragment) :
    (View?, IAdapter<*>, AbstractItem<*, *>?, Int) -> Unit {

    override fun invoke(view: View?, adapter: IAdapter<*>, item: AbstractItem<*, *>?, position: Int) {
        if (item is BrowseListItem) {
            val activity = fragment.requireActivity()
            // Throws if the row has no item or no information, even when the network check would
            // fail.
            val itemId = item.item?.information?.itemId!!
            if (AppUtils.isNetworkAvailable(activity)) {
                val intent = Intent(activity, ItemViewActivity::class.java)
                intent.putExtra("item_id", itemId)
                intent.putExtra("enter_from", "browse")
                intent.putExtra("resumePaymentFlow", false)
                intent.putExtra("isFromDeeplink", false)
                // The cast makes the null pick the String overload of putExtra; a bare null would
                // be ambiguous.
                intent.putExtra("bucketId", null as String?)
                // Started from the activity, so result code 701 reaches the activity's
                // onActivityResult and not this fragment's.
                activity.startActivityForResult(intent, 701)
                activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            } else {
                Toast.makeText(
                    activity,
                    R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                    Toast.LENGTH_SHORT
                ).show()
            }

        }
    }

}

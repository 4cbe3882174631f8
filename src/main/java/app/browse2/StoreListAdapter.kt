/*
 * Shows one row per group of items in a store list. Each row has the store's logo and name from
 * the group's first item, plus either a various-options line or that item's pickup and stock
 * details. The groups list is filled from outside, and each row holder also serves as its own
 * click listener, keeping the bound group. A tap opens a store preview sheet for multi-item groups
 * or the item screen for a single item, and only while the network is available.
 */
package app.browse2

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.util.DimensionUtils as StockStatusChecker
import app.store.view.StorePreviewBottomSheet
import app.util.clearImage
import app.util.formatPickupLabel
import app.util.getItemName
import app.util.getStockStatusBackground
import app.util.getStockStatusText
import app.util.isNetworkAvailable
import app.util.loadImage
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.item.response.Item

class StoreListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Created on first access; callers add groups and must notify the adapter themselves. Every
     * group is read at index 0, so each needs at least one item.
     */
    val groups by lazy { arrayListOf<List<Item>>() }

    override fun getItemCount(): Int = groups.size

    /**
     * One row layout serves every view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.multiple_store_item_list_map, parent, false)
        return GroupViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val groupViewHolder = viewHolder as GroupViewHolder
        val items = groups[i]

        groupViewHolder.items = null
        groupViewHolder.items = items

        // Cleared first because the row may be recycled from another group and would otherwise
        // keep the old logo until the new one loads.
        val view = groupViewHolder.itemView.findViewById<ImageView>(R.id.logo)
        view.clearImage()

        // Resolves the hosting Activity from the view's context, which may be wrapped, and casts
        // it for image loading.
        val activity = dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(groupViewHolder.itemView.context) as Activity
        // load image
        activity.loadImage(
            items[0].logoPicture.currentUrl,
            groupViewHolder.itemView.findViewById<ImageView>(R.id.logo),
        )

        groupViewHolder.itemView.apply {
            findViewById<TextView>(R.id.storeName).apply {
                text = items[0].store.storeNameAndBranch
            }
            // With several items, the pickup line and stock badge are hidden, and the name field
            // shows the various-options text instead of one item's name.
            if (items.size > 1) {
                findViewById<TextView>(R.id.itemInfo).visibility = View.GONE

                findViewById<TextView>(R.id.stockIcon).visibility = View.GONE
                findViewById<TextView>(R.id.itemName).apply {
                    text = context.getString(R.string.browse_map_various_options)
                    visibility = View.VISIBLE // Show it
                }
            } else {
                val item = items[0]
                     findViewById<TextView>(R.id.itemInfo).visibility = View.VISIBLE // Show it

                     val pickupLabel = context.formatPickupLabel(item.pickupInterval, item.itemState, false)
                     // Pickup text is black only when both interval start and end are set, and
                     // gray when either is missing.
                     if(item.pickupInterval.intervalStart != null && item.pickupInterval.intervalEnd != null){
                         findViewById<TextView>(R.id.itemInfo).setTextColor(
                             androidx.core.content.ContextCompat.getColor(
                                 context,
                                 android.R.color.black,
                             ),
                         )
                     }else{
                         findViewById<TextView>(R.id.itemInfo).setTextColor(
                             androidx.core.content.ContextCompat.getColor(
                                 context,
                                 R.color.gray,
                             ),
                         )
                     }
                     findViewById<TextView>(R.id.itemInfo).text = pickupLabel
                     // The stock badge is hidden only for an item that has a full pickup interval
                     // and is not available. With a missing bound, or when the item is available,
                     // the badge shows that item's status text and background.
                     if(item.pickupInterval.intervalStart != null && item.pickupInterval.intervalEnd != null && !StockStatusChecker.isAvailable(item)){
                        findViewById<TextView>(R.id.stockIcon).visibility = View.GONE
                     }else{
                         findViewById<TextView>(R.id.stockIcon).visibility = View.VISIBLE
                         findViewById<TextView>(R.id.stockIcon).text =
                             context.getStockStatusText(items[0])
                         findViewById<TextView>(R.id.stockIcon).background =
                             context.getStockStatusBackground(items[0])
                     }
                findViewById<TextView>(R.id.itemName).apply {
                    text = context.getItemName(
                        items[0],
                    )
                    visibility = View.VISIBLE // Show it
                }
            }
        }
        // Each bind reattaches the holder as listener, so its onClick sees the group stored just
        // above.
        viewHolder.itemView.setOnClickListener(groupViewHolder)
    }

    inner class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var items: List<Item>? = null

        /**
         * Nothing happens when no group is bound or when the view's context reports no network.
         */
        override fun onClick(v: View) {
            // Handle click event
            items?.let {
                if (itemView.context.isNetworkAvailable()) {

                    val activity = dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(itemView.context) as Activity

                    if (items!!.size > 1) {
                        // More than one item opens the store preview sheet for the first item's
                        // store, with a fresh MainScope.
                        StorePreviewBottomSheet(
                            activity,
                            null,
                            it[0].store,
                            kotlinx.coroutines.MainScope(),
                        ).show()
                    } else {
                        val itemId = it[0].information.itemId!!

                        if (activity.isNetworkAvailable()) {
                            // A single item opens the item screen with its item id and the map
                            // origin. The result comes back to the activity under request code
                            // 701, and the slide animation applies to this transition.
                            val intent = Intent(activity, ItemViewActivity::class.java).apply {
                                putExtra("item_id", itemId)
                                putExtra("enter_from", "map")
                                putExtra("resumePaymentFlow", false)
                                putExtra("isFromDeeplink", false)
                                putExtra("bucketId", null as String?)
                            }
                            activity.startActivityForResult(intent, 701)
                            // slide transition into the item screen
                            activity.overridePendingTransition(
                                R.anim.slide_in_from_right_to_left,
                                R.anim.slide_out_from_right_to_left,
                            )
                        } else {
                            // When the activity reports no network, a short toast is shown
                            // instead.
                            Toast.makeText(
                                activity,
                                R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                                Toast.LENGTH_SHORT,
                            ).show()
                        }
                    }
                }
            }
        }
    }
}

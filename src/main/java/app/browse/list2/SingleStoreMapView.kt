/*
 * Card shown on the map for the items at one spot. Setting item fills in the logo and store name.
 * For several items it then shows a generic label; for one item it shows the pickup label, stock
 * badge and name. It also wires a click that opens a store preview sheet for several items or,
 * when online, the item detail activity for one. The first list entry supplies the logo and store
 * in both cases, so the list must be non-empty.
 */
package app.browse.list2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.store.view.StorePreviewBottomSheet
import app.util.AppExtensions.setOnClick
import app.util.clearImage
import app.util.formatPickupLabel
import app.util.isNetworkAvailable
import app.util.itemNameText
import app.util.loadImage
import app.util.stockBackground
import app.util.stockText
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.item.response.Item
import dagger.hilt.android.internal.managers.FragmentComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.util.DimensionUtils as StockStatusChecker

class SingleStoreMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : BaseStoreMapView(
    context,
    null,
    defStyle,
) {
    init {
        inflate(context, R.layout.item_list_map_single_store, this)

        // Wraps its width and fills the parent's height as a RecyclerView child, set once at
        // construction.
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.MATCH_PARENT,
        )
    }

    override var item: List<Item>?
        get() = super.item
        set(value) {
            // Stores the list in the base first, so the getter returns it before the views are
            // refreshed.
            super.item = value
            val list = value as List<Item>
            gravity = Gravity.NO_GRAVITY

            // Clears the previous logo first, so it is not shown while the new URL loads.
            findViewById<ImageView>(R.id.logo).clearImage()
            loadImage(
                FragmentComponentManager.findActivity(context) as Activity,
                list[0].logoPicture.currentUrl,
                findViewById<ImageView>(R.id.logo),
            )
            findViewById<TextView>(R.id.storeName).text = list[0].store.storeNameAndBranch
            // Two or more items hide the pickup info and stock badge and show a generic
            // various-options label instead.
            if (list.size > 1) {
                findViewById<TextView>(R.id.itemInfo).visibility = GONE
                findViewById<TextView>(R.id.stockIcon).visibility = GONE
                findViewById<TextView>(R.id.itemName).text = context.getString(R.string.browse_map_various_options)
                findViewById<TextView>(R.id.itemName).visibility = VISIBLE
            } else {
                val item = list[0]
                findViewById<TextView>(R.id.itemInfo).visibility = VISIBLE
                val itemInfoText = context.formatPickupLabel(item.pickupInterval, item.itemState, false)
                // The text is black only when both ends of the interval are known; a missing start
                // or end greys the label.
                if (item.pickupInterval.intervalStart != null && item.pickupInterval.intervalEnd != null) {
                    findViewById<TextView>(R.id.itemInfo).setTextColor(ContextCompat.getColor(context, android.R.color.black))
                } else {
                    findViewById<TextView>(R.id.itemInfo).setTextColor(ContextCompat.getColor(context, R.color.gray))
                }
                findViewById<TextView>(R.id.itemInfo).text = itemInfoText
                setStockIcon(list[0])

                findViewById<TextView>(R.id.itemName).text = context.itemNameText(list[0])
                findViewById<TextView>(R.id.itemName).visibility = VISIBLE
            }
            // Several items open the store preview, a single item opens its detail screen
            findViewById<RelativeLayout>(R.id.singleItemView).setOnClick {
                if (list.size > 1) {
                    StorePreviewBottomSheet(
                        FragmentComponentManager.findActivity(findViewById<RelativeLayout>(R.id.singleItemView).context) as Activity,
                        null,
                        list[0].store,
                        CoroutineScope(Dispatchers.IO),
                    ).show()
                } else {
                    // Resolves the hosting Activity from the view's context, which may be a
                    // wrapper, because starting an activity for a result needs an Activity.
                    val context = FragmentComponentManager.findActivity(findViewById<RelativeLayout>(R.id.singleItemView).context) as Activity
                    // itemId must be non-null; it is read before the network check.
                    val item = list[0].information.itemId!!
                    if (!isNetworkAvailable(context)) {
                        Toast.makeText(
                            context,
                            R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                            Toast.LENGTH_SHORT,
                        ).show()
                    } else {
                        // The extras pass the item id and the map as the entry point, with the
                        // payment-resume and deeplink flags off and no bucket id.
                        val intent = Intent(context, ItemViewActivity::class.java)
                        intent.putExtra("item_id", item)
                        intent.putExtra("enter_from", "map")
                        intent.putExtra("resumePaymentFlow", false)
                        intent.putExtra("isFromDeeplink", false)
                        intent.putExtra("bucketId", null as String?)
                        context.startActivityForResult(intent, 701)
                        // The slide animations replace the default transition for this launch.
                        context.overridePendingTransition(
                            R.anim.slide_in_from_right_to_left,
                            R.anim.slide_out_from_right_to_left,
                        )
                    }
                }
            }
        }

    /**
     * Hides the stock badge only when the pickup interval is complete and the stock check reports
     * the item unavailable. Otherwise it shows the badge's text and background; for example, an
     * item with no interval start always shows the badge.
     */
    private fun setStockIcon(item: Item) {
        if (item.pickupInterval.intervalStart != null &&
            item.pickupInterval.intervalEnd != null &&
            !StockStatusChecker.isAvailable(item)
        ) {
            findViewById<TextView>(R.id.stockIcon).visibility = GONE
        } else {
            findViewById<TextView>(R.id.stockIcon).visibility = VISIBLE
            findViewById<TextView>(R.id.stockIcon).text = context.stockText(item)
            findViewById<TextView>(R.id.stockIcon).background = context.stockBackground(item)
        }
    }
}

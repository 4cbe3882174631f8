/*
 * Binds a store's items into rows showing the cover image, name, a status or pickup label, price
 * and a stock badge. Available items are coloured black and green; others are gray. Each bind
 * resets the header, border and badge, because recycled holders keep their earlier state. Section
 * titles appear on the first row when it is available and on the row at soldOutPosition. Both
 * items and soldOutPosition are read on every bind, so both must be set before the adapter is
 * notified. Tapping a row opens the item screen, or shows a toast when there is no network.
 */
package app.store.view

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.DimensionUtils
import app.util.DistanceFormatter
import app.util.formatPickupLabel
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemState

class StorePreviewAdapter(val activity: Activity) :
    RecyclerView.Adapter<StorePreviewAdapter.ItemViewHolder>() {

    /**
     * A mutable list exposed to callers. getItemCount and onBindViewHolder read it directly, so
     * every change must be followed by a notify call.
     */
    val items: ArrayList<Item> by lazy { ArrayList<Item>() }

    // Position where the "sold out" section header is shown
    var soldOutPosition: Int = -1

    override fun getItemCount(): Int = items.size

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        /**
         * Assigned in onBindViewHolder so the click handler knows which item this row shows; it is
         * null before the first bind.
         */
        var item: Item? = null

        override fun onClick(view: View) {
            // Returns early when the holder has no bound item or the item has no id, so a tap on
            // an unbound row does nothing.
            val itemId = item?.information?.itemId ?: return
            val currentItem = item ?: return
            val id = currentItem.information.itemId ?: itemId
            if (!DimensionUtils.isNetworkAvailable(activity)) {
                Toast.makeText(
                    activity,
                    R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                val intent = Intent(activity, ItemViewActivity::class.java)
                intent.putExtra("item_id", id)
                intent.putExtra("enter_from", "map")
                intent.putExtra("resumePaymentFlow", false)
                intent.putExtra("isFromDeeplink", false)
                intent.putExtra("bucketId", null as String?)
                // The request code comes back to this activity's onActivityResult when the item
                // screen returns.
                activity.startActivityForResult(intent, 701)
                activity.overridePendingTransition(
                    R.anim.slide_in_from_right_to_left,
                    R.anim.slide_out_from_right_to_left
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.store_preview_item_list, parent, false)

        val vh = ItemViewHolder(v)
        return vh
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.item = item

        val logo = holder.itemView.findViewById<ImageView>(R.id.logo)
        DimensionUtils.clearImage(logo)

        if (DimensionUtils.isEmptyUrl(item.information.coverPicture.currentUrl))
            holder.itemView.findViewById<ImageView>(R.id.logo)
                .setImageResource(android.R.color.transparent)
        else {
            DimensionUtils.loadImage(
                activity,
                item.information.coverPicture.currentUrl,
                holder.itemView.findViewById<ImageView>(R.id.logo)
            )
        }
        // By default the header is hidden and the border shown, because a recycled row may carry
        // the opposite state. The checks below turn the header back on or remove the border.
        holder.itemView.findViewById<TextView>(R.id.header).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.border).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.itemName).text =
            DimensionUtils.getItemName(holder.itemView.context, item)
        holder.itemView.findViewById<TextView>(R.id.itemName).visibility = View.VISIBLE

        // Sold-out and sales-ended items show a status text instead of a pickup time label.
        if (item.itemState == ItemState.SOLD_OUT || item.itemState == ItemState.SALES_ENDED)
            holder.itemView.findViewById<TextView>(R.id.itemInfo).text =
                DimensionUtils.getStatusText(activity, item, false)
        else
            holder.itemView.findViewById<TextView>(R.id.itemInfo).text = holder.itemView.context.formatPickupLabel(
                item.pickupInterval,
                item.itemState,
                false
            )

        holder.itemView.findViewById<TextView>(R.id.itemPrice).text =
            DistanceFormatter.formatPrice(item.information.displayPrice, 1)

        if (DimensionUtils.isAvailable(item)) {
            holder.itemView.findViewById<TextView>(R.id.itemName).setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    android.R.color.black
                )
            )
            holder.itemView.findViewById<TextView>(R.id.itemPrice).setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.brand_green_dark
                )
            )

            // Only an available item at position 0 gets the "more from this store" title. An
            // unavailable first row gets no title unless it is also soldOutPosition.
            if (position == 0) {
                holder.itemView.findViewById<TextView>(R.id.header).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.header).text =
                    holder.itemView.findViewById<TextView>(R.id.header).context.getString(R.string.store_view_more_from_this_store_title)
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.itemName)
                .setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.gray))
            holder.itemView.findViewById<TextView>(R.id.itemPrice)
                .setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.gray))
        }

        // The last row drops its bottom border, so a list with a single item shows no border at
        // all.
        if (position == items.size - 1)
            holder.itemView.findViewById<View>(R.id.border).visibility = View.GONE

        // This check runs after the position-0 case, so if soldOutPosition is 0 the sold-out title
        // replaces the other one. With the default of -1, no row matches.
        if (position == soldOutPosition) {
            holder.itemView.findViewById<TextView>(R.id.header).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.header).text =
                holder.itemView.findViewById<TextView>(R.id.header).context.getString(R.string.store_view_more_sold_out_from_this_store_title)

        }

        // The holder itself is the listener and reads its item field at the moment of the tap.
        holder.itemView.setOnClickListener(holder)

        // The stock badge shows when either pickup bound is missing or the item is unavailable.
        // For example, an available item with no intervalEnd still gets the badge. Otherwise the
        // badge is hidden, since the row may be recycled.
        if (item.pickupInterval.intervalStart == null || item.pickupInterval.intervalEnd == null
            || !DimensionUtils.isAvailable(item)
        ) {
            holder.itemView.findViewById<TextView>(R.id.stockIcon).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.stockIcon).text =
                DimensionUtils.getStockText(holder.itemView.context, item)
            holder.itemView.findViewById<TextView>(R.id.stockIcon).background =
                DimensionUtils.getStockBackground(holder.itemView.context, item)
        } else {
            holder.itemView.findViewById<TextView>(R.id.stockIcon).visibility = View.GONE
        }
    }
}

/*
 * Shows orders in a RecyclerView, one row per order with store name, logo and purchase date. Each
 * row also has a section that depends on the order's state: a pickup window for active orders,
 * rating stars for redeemed ones, and a cancelled badge for refunded or cancelled ones. The
 * mutable orders list is the only data source; changeDataSet replaces it wholesale and clear
 * empties it with a range notification. Tapping a row opens OrderActivity for that order and
 * stores the row's index in selectedPosition. Both the adapter's context and each row view's
 * context are cast to Activity, so both must be activities.
 */
package app.orders3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DimensionUtils
import app.util.formatDate
import app.util.formatDateWithYear
import app.util.formatTimeString
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderState
import java.text.ParseException

class OrdersAdapter(
        var orders: ArrayList<Order>,
        val context: Context
) : RecyclerView.Adapter<OrdersAdapter.OrderViewHolder>() {

    /**
     * Set from indexOf on tap, so it is -1 if the tapped order is no longer in orders.
     */
    var selectedPosition = 0

    fun changeDataSet(newOrders: List<Order>?) {
        // Copying into a new ArrayList keeps later removals in clear from touching the caller's
        // list, and null becomes an empty list.
        orders = ArrayList(newOrders.orEmpty())
        notifyDataSetChanged()
    }

    fun clear() {
        // The size is captured first because removeAt shrinks the list. For example, 3 orders are
        // removed one by one from index 0, then a single notifyItemRangeRemoved(0, 3) is sent.
        val size = orders.size
        if (size > 0) {
            for (i in 0 until size) {
                orders.removeAt(0)
            }

            notifyItemRangeRemoved(0, size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.order_list_item, parent, false)
        return OrderViewHolder(v)
    }

    override fun getItemCount() = orders.size

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        val order = orders[position]
        holder.order = order

        holder.itemView.findViewById<TextView>(R.id.storeName).text = order.storeNameAndBranch

        // The holder handles taps itself, reading the order assigned just above.
        holder.itemView.setOnClickListener(holder)

        DimensionUtils.clear(holder.itemView.findViewById<ImageView>(R.id.ivStoreLogo))
        val activity = holder.itemView.context as Activity

        // The item logo is preferred and the store logo is the fallback; if both are missing, null
        // goes to loadImage.
        val image = order.itemLogo?.currentUrl ?: order.storeLogo?.currentUrl
        DimensionUtils.loadImage(
                activity,
                image,
                holder.itemView.findViewById(R.id.ivStoreLogo)
        )

        // If the purchase timestamp can't be parsed, the raw string is shown instead and the
        // exception is logged.
        try {
            holder.itemView.findViewById<TextView>(R.id.purchaseDate).text =
                    String.format(
                            context.getString(R.string.order_list_item_label_purchased_on),
                            formatDateWithYear(context, order.timeOfPurchase)
                    )
        } catch (e: ParseException) {
            holder.itemView.findViewById<TextView>(R.id.purchaseDate).text =
                    order.timeOfPurchase
            DimensionUtils.logException(e)
        }

        // Rows are recycled, so each state branch sets the logo background, status icon and rating
        // and time visibility itself. A null state leaves those views as the previous order left
        // them.
        when (order.state) {
            null -> {
                Log.d("OrderListRvAdapter", "Orderstate is null")
            }
            OrderState.ACTIVE -> {
                // set store logo border and background
                holder.itemView.run {
                    findViewById<ImageView>(R.id.ivStoreLogo).background = context.getDrawable(R.drawable.order_list_grey_border_circle_bg)
                    findViewById<ImageView>(R.id.orderStatus).setImageResource(R.drawable.order_list_status_reserved)

                    // Hide rating view
                    findViewById<LinearLayout>(R.id.overallRating).visibility = View.GONE

                    // Show collection date and pickup time window
                    findViewById<TextView>(R.id.collectionTime).visibility = View.VISIBLE
                    // The interval start supplies both the date and the start time, and the
                    // interval end supplies the end time; a null interval passes nulls to the
                    // formatters.
                    findViewById<TextView>(R.id.collectionTime).text =
                            String.format(
                                    context.getString(R.string.order_status_collect_info_certain_date),
                                    formatDate(context, order.pickupInterval?.intervalStart),
                                    formatTimeString(context, order.pickupInterval?.intervalStart),
                                    formatTimeString(context, order.pickupInterval?.intervalEnd)
                            )
                }
            }
            OrderState.REDEEMED -> {
                holder.itemView.run {
                    findViewById<ImageView>(R.id.ivStoreLogo).background =
                            context.getDrawable(R.drawable.order_list_green_border_circle_bg)
                    findViewById<ImageView>(R.id.orderStatus).setImageResource(R.drawable.order_list_status_collected)
                    findViewById<LinearLayout>(R.id.overallRating).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.collectionTime).visibility = View.GONE

                    // Pre select order rating if order is already rated
                    if (order.isRated) {
                        // All stars are cleared first so that a recycled row drops its old rating,
                        // then the first overallRating stars are lit. A rating of 3 lights
                        // stars[0] to stars[2]. The rating must be non-null when isRated is true
                        // and at most 5.
                        holder.stars.forEach {
                            it.setImageResource(R.drawable.order_list_star_deselected)
                        }
                        for (i in 0 until order.overallRating!!) {
                            holder.stars[i].setImageResource(R.drawable.order_list_star_selected)
                        }
                    } else {
                        // Deselect all rating stars
                        holder.stars.forEach {
                            it.setImageResource(R.drawable.order_list_star_deselected)
                        }
                    }
                }
            }
            OrderState.REFUNDED_OR_CANCELLED -> {
                holder.itemView.run {
                    findViewById<ImageView>(R.id.ivStoreLogo).apply {
                        this.background = context.getDrawable(R.drawable.order_list_red_border_circle_bg)
                    }

                    findViewById<ImageView>(R.id.orderStatus)
                            .setImageResource(R.drawable.order_list_status_cancelled)

                    // Hide rating and time view
                    findViewById<LinearLayout>(R.id.overallRating).visibility = View.GONE
                    findViewById<TextView>(R.id.collectionTime).visibility = View.GONE
                }
            }
            else -> {}
        }
    }

    /**
     * Declared inner so that onClick can reach the adapter's context, orders and selectedPosition.
     */
    inner class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var order: Order? = null
        /**
         * Looked up once per holder in order one to five, so index i holds star number i + 1.
         */
        val stars = arrayListOf(
                itemView.findViewById<ImageView>(R.id.starOne),
                itemView.findViewById<ImageView>(R.id.starTwo),
                itemView.findViewById(R.id.starThree),
                itemView.findViewById(R.id.starFour),
                itemView.findViewById(R.id.starFive)
        )

        override fun onClick(v: View) {
            // A holder that has not been bound yet has no order and ignores taps.
            val order = order ?: return

            (context as Activity).apply {

                val intent = Intent(context, OrderActivity::class.java)
                intent.putExtra("ORDERID", order.orderId)
                // Request code 333 lets the hosting activity identify the result coming back from
                // OrderActivity.
                startActivityForResult(intent, 333)
                overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            }

            // indexOf finds the order through Order's equals, and this runs after the new activity
            // has been started.
            selectedPosition = orders.indexOf(order)

        }
    }
}

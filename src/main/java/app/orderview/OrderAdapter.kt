/*
 * Shows a list of prebuilt order card views, one card per list entry, with each card type mapped
 * to a fixed view type from 0 to 4. getItemViewType records each card's position in shared static
 * fields, and onCreateViewHolder then wraps the card found at that recorded position, so
 * getItemViewType must run for a type before its holder is created. Binding pushes the current
 * order into each card.
 */
package app.orderview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.order.reminder.OrderCardView
import app.order.reminder.OrderCollectionReminderCard
import app.order.reminder.OrderStatusModuleView
import app.order.reminder.StarTransitionHelper
import app.order.reminder.UpsellCardView
import app.order.reminder.WhatsNextView
import com.app.tgtg.model.remote.Order

/**
 * Adapter for the order view cards. Each card type remembers the position it was last seen at,
 * and the view holder for that type is created from the card at that position.
 */
class OrderAdapter() : RecyclerView.Adapter<OrderAdapter.OrderViewHolder>() {

    var showUpsellCard = false
    var order: Order? = null
    var items: ArrayList<OrderCardView> = arrayListOf()

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // Any other card type throws, so items must contain only these five types.
        when (item) {
            is UpsellCardView -> {
                upsellPosition = position
                return 0
            }
            is OrderStatusModuleView -> {
                headerPosition = position
                return 1
            }
            is OrderCollectionReminderCard -> {
                summaryPosition = position
                return 2
            }
            is WhatsNextView -> {
                footerPosition = position
                return 3

            }
            is StarTransitionHelper -> {
                collectPosition = position
                return 4
            }
            else -> {
                throw IllegalArgumentException("Invalid position $position")
            }
        }
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        // With no order set, binding does nothing.
        order?.let {order ->
            holder.item.bindOrder(order)
            (holder.item as? UpsellCardView)?.apply {
                // The upsell card also gets the adapter's flag and the order's pickup location.
                showUpsellCard = this@OrderAdapter.showUpsellCard
                pickupLocation = this@OrderAdapter.order?.pickupLocation
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val orderItem = when(viewType) {
            0 -> items[upsellPosition]
            1 ->  items[headerPosition]
            2 ->  items.get(summaryPosition)
            3 ->  items.get(footerPosition)
            4 ->  items.get(collectPosition)
            else -> null
        }
        // Throws on an unknown view type.
        return OrderViewHolder(orderItem!!)
    }

    inner class OrderViewHolder(val item: OrderCardView) : RecyclerView.ViewHolder(item)

    companion object {
        /**
         * These companion fields are shared by every adapter instance, and the values here are
         * only starting guesses until getItemViewType overwrites them.
         */
        @JvmField var upsellPosition = 0
        @JvmField var headerPosition = 1
        @JvmField var summaryPosition = 2
        @JvmField var footerPosition = 3
        @JvmField var collectPosition = 4
    }
}

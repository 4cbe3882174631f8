/*
 * A FastAdapter row for one order. Binding builds a one-element OrdersAdapter and calls its
 * onBindViewHolder at position 0 on an OrderViewHolder wrapping the same itemView, so this row is
 * drawn by the order list's own binding. Type and layout are both the order_list_item id. With a
 * null order, only the base binding runs.
 */
package app.orders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.orders3.OrdersAdapter
import com.app.tgtg.R
import com.app.tgtg.model.remote.Order
import com.mikepenz.fastadapter.items.AbstractItem

/** A past order in the paged order list, drawn as the order list's own row. */
class OrderItem(val item: Order?) : AbstractItem<OrderItem, OrderItem.ViewHolder>() {

    override fun getType(): Int = R.layout.order_list_item

    override fun getLayoutRes(): Int = R.layout.order_list_item

    override fun getViewHolder(v: View): ViewHolder = ViewHolder(v)

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        val order = item ?: return
        OrdersAdapter(arrayListOf(order), holder.itemView.context).run {
            onBindViewHolder(OrderViewHolder(holder.itemView), 0)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

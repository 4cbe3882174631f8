/*
 * Opens the order screen when a row in the order list is clicked. Only OrderItem rows react, and
 * the order's id is passed to OrderActivity as the ORDERID extra.
 */
package app.orders

import android.content.Intent
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.mikepenz.fastadapter.items.AbstractItem
import com.mikepenz.fastadapter.IAdapter

class OrderClickHandler(private val fragment: OrderListFragment) :
    Function4<View?, IAdapter<AbstractItem<*, *>>, AbstractItem<*, *>?, Int, Unit> {
    override fun invoke(
        view: View?,
        fastadapter: IAdapter<AbstractItem<*, *>>,
        item: AbstractItem<*, *>?,
        pos: Int
    ) {
        if (item is OrderItem) {
            val context = fragment.requireActivity()
            // The non-null assertion throws if the OrderItem carries no order.
            val order = item.item!!
            val intent = Intent(context, OrderActivity::class.java)
            intent.putExtra("ORDERID", order.orderId)
            // The activity is started from the host activity, not the fragment, so the result is
            // delivered to the activity's onActivityResult.
            context.startActivityForResult(intent, 333)
            context.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        }
    }
}

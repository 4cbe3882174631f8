/*
 * Base for order cards: a LinearLayout holding an optional order that subclasses set in bindOrder.
 */
package app.order.reminder

import android.content.Context
import android.widget.LinearLayout
import com.app.tgtg.model.remote.Order

abstract class OrderCardView(context: Context) : LinearLayout(context) {

    var order: Order? = null

    abstract fun bindOrder(order: Order)
}

/*
 * Click action for the More tab. owner must be a MoreStuffFragment attached to an activity, or the
 * cast or requireActivity throws; it starts the order list screen.
 */
package app.ui.actions

import android.content.Intent
import android.view.View
import app.discover.MoreStuffFragment
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.orders.ui.OrderListView
import io.reactivex.functions.Consumer

/**
 * Opens the user's orders (receipts) from the More tab.
 */
class ReceiptsClickAction(private val owner: Any, private val kind: Int) : Consumer<View> {
    override fun accept(view: View) {
        val activity = (owner as MoreStuffFragment).requireActivity()
        activity.startActivity(Intent(activity, OrderListView::class.java))
        // Must follow startActivity, so that this slide replaces the default transition.
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }
}

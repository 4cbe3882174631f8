/*
 * After the next layout pass, expands the order activity's bottom sheet to the combined height of
 * the order info view and the redeemer. It then stores the order info height as the activity's
 * last bottom inset and fades in the dim view over 250 ms.
 */
package app.orderview

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.orderview.OrderRedeemer

class OrderInfoLayoutListener(val view: View,
                              val activity: OrderActivity) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.apply {
            val collapsed = bottomsheetBehavior.peekHeight
            val expanded = findViewById<RelativeLayout>(R.id.orderInfoView).height +
                    findViewById<OrderRedeemer>(R.id.orderRedeemer).height
            animateBottomSheet(collapsed, expanded)
            // Later expansions, such as the collection confirmed one, start from this inset.
            lastBottomInset = findViewById<RelativeLayout>(R.id.orderInfoView).height
            findViewById<ImageView>(R.id.dimView).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.dimView).animate().alpha(1f).setDuration(dim_transition_duration)
        }
    }

    companion object {
        const val dim_transition_duration = 250L
    }
}

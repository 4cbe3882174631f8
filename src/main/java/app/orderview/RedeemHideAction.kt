/*
 * Both fades take 250 ms. The redeemer fade's end starts a DelayedCallback with 3, while a
 * PurchaseSuccessCallback with 9 is posted on its own 500 ms after the click, so it does not wait
 * for either fade.
 */
package app.orderview

import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import app.callbacks.PurchaseSuccessCallback
import app.itemview.DelayedCallback
import app.util.AnimatorCallbacks
import io.reactivex.functions.Consumer
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.orderview.OrderRedeemer

/**
 * Fades out the order info and the [OrderRedeemer], then runs the follow-up callbacks.
 */
class RedeemHideAction(val activity: OrderActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        activity.apply {
            findViewById<RelativeLayout>(R.id.orderInfoView).animate().alpha(0F).setDuration(transition_duration).start()
            findViewById<OrderRedeemer>(R.id.orderRedeemer).animate().alpha(0F).setDuration(transition_duration).setListener(
                    AnimatorCallbacks().apply {
                        // Runs only once the redeemer fade has finished, not when the info view
                        // fade ends.
                        onEnd = Consumer { DelayedCallback(activity, 3).accept(it) }
                    }).start()

            // Timed from the click rather than from either fade's end.
            Handler().postDelayed(PurchaseSuccessCallback(activity, 9), success_callback_delay_ms)
        }
    }

    companion object {
        private const val transition_duration = 250L
        private const val success_callback_delay_ms = 500L
    }
}

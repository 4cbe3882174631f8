package app.orderview

import android.widget.Toast
import app.api.ApiException
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.orderview.OrderRedeemer

/**
 * Error handler for the order actions.
 *
 * Cancel failures hide the redeem helper and get their own message. Any other error resets
 * the [OrderRedeemer] and uses the generic error message. The message is shown as a long Toast.
 */
class RedeemErrorHandler(val activity: OrderActivity) : (Throwable) -> Unit {

    override fun invoke(cause: Throwable) {
        val errMsgId = if (cause is ApiException) {
            when (cause.code) {
                "CANCEL_FAILED_ALREADY_REDEEMED" -> {
                    // Cancel failures hide the redeem helper that was shown when cancelling
                    // started, since that action can no longer finish.
                    activity.redeemHelper.dismissLoading()
                    R.string.cancel_order_error_already_redeemed
                }
                "CANCEL_FAILED_ALREADY_CANCELLED" -> {
                    activity.redeemHelper.dismissLoading()
                    R.string.cancel_order_error_already_cancelled
                }
                "CANCEL_FAILED_DEADLINE_EXCEEDED" -> {
                    activity.redeemHelper.dismissLoading()
                    R.string.cancel_order_error_deadline_exceeded
                }
                "ORDER_NOT_REDEEMABLE" -> {
                    // Resetting progress to 0 returns the swipe slider to its start so the user
                    // can try again.
                    activity.findViewById<OrderRedeemer>(R.id.orderRedeemer).setProgress(0)
                    R.string.generic_err_undefined_error
                }
                else -> {
                    activity.findViewById<OrderRedeemer>(R.id.orderRedeemer).setProgress(0)
                    R.string.generic_err_undefined_error
                }
            }
        } else {
            activity.findViewById<OrderRedeemer>(R.id.orderRedeemer).setProgress(0)
            R.string.generic_err_undefined_error
        }

        // Every branch yields a string id, so exactly one long Toast is shown for each error.
        Toast.makeText(activity, activity.getString(errMsgId), Toast.LENGTH_LONG).show()
    }
}

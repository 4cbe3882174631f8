/*
 * Routes an add-voucher result to the activity held as target, branching on kind.
 */
package lambdas

import app.di.Navigator
import app.util.handleError
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity
import com.app.tgtg.model.remote.voucher.AddVoucherState
import com.app.tgtg.model.remote.voucher.response.AddVoucherResponse
import io.reactivex.functions.Consumer

/**
 * The add-voucher answer: kind 3 takes the server's response (an added voucher opens its details
 * in place of the screen, a refused code shows the error), kind 10 a failed request.
 */
class IndexedConsumer(private val target: Any, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        // target must be an AddVoucherActivity, and any other object makes this cast throw on
        // every call.
        val activity = target as AddVoucherActivity
        // Only kind 3 reads a response. Every other kind goes to handleError, so value must then
        // be a Throwable.
        when (kind) {
            3 -> {
                val response = value as AddVoucherResponse
                val details = response.voucherDetails
                // Success needs both the SUCCESS state and voucher details, so a SUCCESS response
                // without details still shows the invalid-voucher error.
                if (response.state == AddVoucherState.SUCCESS && details != null) {
                    Navigator.openVoucherDetail(activity, details, true, false)
                    activity.finish()
                } else {
                    activity.showError(R.string.voucher_add_error_invalid_voucher)
                }
            }
            else -> handleError(activity, value as Throwable)
        }
    }
}

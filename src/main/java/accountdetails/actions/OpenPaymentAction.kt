/*
 * Click handler that opens the payment detail screen from account details with request code 1, so
 * the answer returns to that activity's onActivityResult, then slides it in from the right.
 */
package accountdetails.actions

import android.content.Intent
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.AccountDetailsActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity

class OpenPaymentAction(private val activity: AccountDetailsActivity): (View?) -> Unit {

    override fun invoke(view: View?) {
        activity.let {
            it.startActivityForResult(Intent(it, PaymentDetailActivity::class.java), 1)
            // The transition override must come right after the start call so it applies to this
            // launch.
            it.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        }
    }
}

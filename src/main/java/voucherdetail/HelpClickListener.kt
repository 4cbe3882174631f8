/*
 * Click handler that has the navigator start the main activity from the voucher detail screen,
 * whichever view was clicked.
 */
package voucherdetail

import android.view.View
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import app.di.Navigator

internal class HelpClickListener(
    private val activity: VoucherDetailActivity,
) : (View) -> Unit {
    override fun invoke(v: View) {
        Navigator.startMainActivity(activity)
    }
}

/*
 * Click handler that passes any click to the voucher detail activity's back-press handling,
 * ignoring the clicked view.
 */
package voucherdetail

import android.view.View
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity

internal class BackButtonListener(
    private val activity: VoucherDetailActivity,
) : (View) -> Unit {
    override fun invoke(v: View) {
        activity.onBackPressed()
    }
}

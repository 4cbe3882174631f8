/*
 * Click handler that opens the voucher's terms link in a web view titled with the terms string;
 * with no voucher details or link loaded, the click is ignored.
 */
package voucherdetail

import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import app.di.Navigator

internal class TermsClickListener(
    private val activity: VoucherDetailActivity,
) : (View) -> Unit {
    override fun invoke(v: View) {
        val url = activity.voucherDetails?.termsLink ?: return
        Navigator.openWebView(
            activity,
            "termsAndConditions",
            url,
            R.string.webview_terms_and_condition_title
        )
    }
}

/*
 * Opens the voucher detail screen for a tapped voucher row. It is shaped as a four-argument
 * function that fits a list click callback, but only the clicked item is used. Its voucher id goes
 * into the intent, with the toolbar shown and the button hidden.
 */
package app.paymentdetail

import android.app.Activity
import android.content.Intent
import android.view.View
import com.mikepenz.fastadapter.IAdapter
import vouchers.VoucherItem
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

class OpenVoucherDetailLambda(val activity: PaymentDetailActivity) : Lambda<Unit>(4), Function4<View?, IAdapter<VoucherItem>, VoucherItem, Int, Unit> {
        override fun invoke(p1: View?, p2: IAdapter<VoucherItem>, p3: VoucherItem, p4: Int) {

            val context = activity as Activity
            val voucher = p3.voucher

            val intent = Intent(context, VoucherDetailActivity::class.java)
            intent.putExtra("voucher_id", voucher.id)
            intent.putExtra("show_toolbar", true)
            intent.putExtra("show_button", false)
            context.startActivity(intent)
            // This runs right after startActivity so the slide animation applies to the newly
            // started screen.
            activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);

        }
    }

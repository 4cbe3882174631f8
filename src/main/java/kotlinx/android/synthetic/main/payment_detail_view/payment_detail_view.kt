/*
 * Finds the payment details screen's toolbar, voucher and payment method lists, add-card and
 * add-voucher controls, scroll view and loading animation in the activity by id, searching anew on
 * every access.
 */
package kotlinx.android.synthetic.main.payment_detail_view

import android.app.Activity
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.customview.TGTGLoadingView

/**
 * The add-voucher entry is a ConstraintLayout, and its label is found separately as
 * tvAddVoucherLabel.
 */
val Activity.clAddVoucher: ConstraintLayout get() = findViewById(R.id.clAddVoucher)
val Activity.ivToolbarBack: ImageButton get() = findViewById(R.id.ivToolbarBack)
val Activity.loadingAnimation: TGTGLoadingView get() = findViewById(R.id.loadingAnimation)
val Activity.rvActiveVouchers: RecyclerView get() = findViewById(R.id.rvActiveVouchers)
val Activity.rvPaymentMethods: RecyclerView get() = findViewById(R.id.rvPaymentMethods)
/**
 * Typed as a plain View, so only View members are reachable without a cast.
 */
val Activity.scrollView: View get() = findViewById(R.id.scrollView)
val Activity.tvAddCardLabel: TextView get() = findViewById(R.id.tvAddCardLabel)
val Activity.tvAddVoucherLabel: TextView get() = findViewById(R.id.tvAddVoucherLabel)
val Activity.tvToolbarTitle: TextView get() = findViewById(R.id.tvToolbarTitle)

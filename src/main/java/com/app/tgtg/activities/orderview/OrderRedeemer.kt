/*
 * Redemption control that inflates one layout and shows one of two modes. When accessibility is
 * on, it shows a plain collect button; otherwise it shows a swipe slider. Both modes report to
 * handlers that receive this view.
 */
package com.app.tgtg.activities.orderview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.orderview.RedeemClickAction
import app.orderview.SwipeRedeemListener
import app.util.isAccessibilityEnabled
import app.util.setOnClick
import com.app.tgtg.R

class OrderRedeemer(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    /**
     * Callback for a finished redeem; it is held in redeemListener and is null until a caller
     * assigns it.
     */
    interface RedeemListener { fun onRedeem() }

    var redeemListener: RedeemListener? = null

    init {
        View.inflate(context, R.layout.order_redeemer_view, this)
        // Accessibility users get a plain button instead of the swipe control
        if (getContext().isAccessibilityEnabled()) {
            findViewById<ConstraintLayout>(R.id.accessibilityContainer).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.slideContainer).visibility = View.GONE
            findViewById<Button>(R.id.btnCollect).setOnClick(RedeemClickAction(this))
        } else {
            findViewById<ConstraintLayout>(R.id.accessibilityContainer).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.slideContainer).visibility = View.VISIBLE
            findViewById<OrderSwiper>(R.id.slideCollect).setOnSeekBarChangeListener(SwipeRedeemListener(this))
        }
    }

    /**
     * Moves the slider's thumb, for example back to 0 after an incomplete swipe; in accessibility
     * mode the slider is hidden, but it still exists in the layout.
     */
    fun setProgress(progress: Int) = findViewById<OrderSwiper>(R.id.slideCollect).setProgress(progress)
}

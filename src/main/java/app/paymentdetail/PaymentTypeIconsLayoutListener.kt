package app.paymentdetail

import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import app.rating.PaymentOptionIconView
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity
import com.app.tgtg.model.remote.payment.PaymentMethods

/**
 * Rebuilds the accepted payment type icons with equal weight when the first and
 * last icons are not both visible or differ in width.
 *
 * Runs once, on the first global layout pass.
 *
 */
class PaymentTypeIconsLayoutListener(
    val rootView: View,
    val activity: PaymentDetailActivity,
    val paymentMethods: MutableList<PaymentMethods> // Payment methods whose icons are shown
) : ViewTreeObserver.OnGlobalLayoutListener {


    override fun onGlobalLayout() {
        // Removed first so that later layout passes, including the one caused by rebuilding the
        // icons, do not run this again.
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
         val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)

        // Visibility test rectangles for the first and last icons
        val leftRect = Rect()
        val rightRect = Rect()

        // Root container holding all payment icons
        val paymentIconsContainer = activity.findViewById<LinearLayout>(R.id.llAcceptedPaymentTypes)
        // The container must already hold at least one icon; getChildAt returns null when it is
        // empty.
        val firstIcon = paymentIconsContainer.getChildAt(0)
        val lastIcon = paymentIconsContainer.getChildAt(paymentIconsContainer.childCount - 1)

        // If both end icons are visible and equally wide, skip layout rebuild
        if (!(firstIcon.getLocalVisibleRect(leftRect) && lastIcon.getLocalVisibleRect(rightRect)
                    && firstIcon.width == lastIcon.width)
        ) {
            // Remove all existing icon views before rebuilding
            activity.findViewById<LinearLayout>(R.id.llAcceptedPaymentTypes).removeAllViews()

            // Recreate icons for Adyen payment methods with evenly distributed weight
            for (paymentType in paymentMethods){
                // Only methods whose provider type is exactly "adyenPaymentMethod" get an icon.
                // Their paymentType must be non-null, or the !! throws.
                if (paymentType.providerType=="adyenPaymentMethod") {
                    val iconView =
                        PaymentOptionIconView(activity, paymentType.paymentType!!.iconResId)
                    // WRAP_CONTENT with weight 1 on every icon shares the row's spare width
                    // equally. For example, four icons each get a quarter of it.
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f // equal weight for all icons
                    )
                    iconView.layoutParams = params
                    activity.findViewById<LinearLayout>(R.id.llAcceptedPaymentTypes)
                        .addView(iconView)
                }
            }
        }
    }



}

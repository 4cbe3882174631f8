/*
 * Handles a confirmed cancel of a third-party payment wait. If the fragment has a cancelListener,
 * it notifies it; otherwise it posts a follow-up on the hosting activity after 500 ms. It then
 * logs an analytics event with the order id and dismisses the dialog.
 */
package app.rating

import android.os.Handler
import android.os.Looper
import app.callbacks.PurchaseSuccessCallback
import app.itemview.RefreshCarouselAction
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import com.app.tgtg.activities.donations.DonationActivity
import com.app.tgtg.activities.itemview.ItemViewActivity

class CancelPaymentAction(
    private val fragment: WaitThirdPartyDialog,
    private val orderId: String?
) : () -> Unit {
    
    override fun invoke() {
        // Without a dialog, nothing happens at all, so no event is logged either.
        val dialog = fragment.dialog ?: return
        // The activity branch runs only when cancelListener is null, because the safe call then
        // yields null and ?: takes over.
        fragment.cancelListener?.onPaymentCancelled(orderId) ?: when (fragment.activity) {
            is ItemViewActivity -> Handler(Looper.getMainLooper()).postDelayed(
                    RefreshCarouselAction(fragment.activity as ItemViewActivity, 0), 500L
                                                                                  )
            is DonationActivity -> Handler().postDelayed(
                    PurchaseSuccessCallback(fragment.activity as DonationActivity, 3), 500L
                                                        )
            else -> Unit
        }
        AnalyticsTracker.trackEventWithProperty(
                AnalyticsEvent.ACTION_CANCEL_THIRDPARTY_PAYMENT,
                "Order_Id", orderId ?: ""
                                               )
        dialog.dismiss()
    }
}

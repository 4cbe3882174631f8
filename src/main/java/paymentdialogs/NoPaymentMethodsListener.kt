/*
 * A no-argument function whose call finishes the held payment details activity, for use as the
 * alert's confirm action.
 */
package paymentdialogs

import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity

/** Confirming the no-payment-methods alert leaves the payment details screen. */
class NoPaymentMethodsListener(private val activity: PaymentDetailActivity) : () -> Unit {
    override fun invoke() = activity.finish()
}

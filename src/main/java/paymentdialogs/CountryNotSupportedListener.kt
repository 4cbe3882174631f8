/*
 * Passed where the alert wants a no-argument function; invoking it finishes the held activity, so
 * the screen's normal finish path runs.
 */
package paymentdialogs

import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity

/** Confirming the country-not-supported alert leaves the payment details screen. */
class CountryNotSupportedListener(private val activity: PaymentDetailActivity) : () -> Unit {
    override fun invoke() = activity.finish()
}

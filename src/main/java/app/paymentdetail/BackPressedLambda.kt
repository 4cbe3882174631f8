/*
 * Wraps the payment detail activity as a no-argument callback whose invocation triggers that
 * activity's back-press handling.
 */
package app.paymentdetail

import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class BackPressedLambda(val activity: PaymentDetailActivity) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() { activity.onBackPressed() }
}

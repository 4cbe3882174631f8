/*
 * A zero-argument function object that, when invoked, calls onBackPressed on the payment detail
 * activity it holds.
 */
package app.paymentdetail

import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class BackPressedCallback(val activity: PaymentDetailActivity) : Lambda<Unit>(0), Function0<Unit> {
            override fun invoke() {
                activity.onBackPressed()
            }
        }

/*
 * Holds the suspended state of PaymentViewModel.getPaymentStatus. When resumed, it calls that
 * function again and passes itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.checkout.payment

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class GetPaymentStatusContinuation(val viewModel: PaymentViewModel, continuation: Continuation<Any?>?) :
    ContinuationImpl(continuation) {
    var `L$0`: Any? = null
    var `L$1`: Any? = null
    var `I$0`: Long = 0

    var `I$1`: Long = 0

    var `I$2`: Int = 0

    var `I$3`: Int = 0
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit of label and keeps its lower bits. The incoming result has already
        // been stored on the line above.
        this.label = this.label or Int.MIN_VALUE
        // Passes null for the string argument and returns whatever getPaymentStatus returns.
        return PaymentViewModel.getPaymentStatus(viewModel, null as String?, this as Continuation<Any?>)
    }


}

/*
 * Holds the suspended state of PaymentViewModel.pollOrderStatus. When resumed, it re-enters that
 * function and passes itself as the continuation, so polling continues from the saved label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.checkout.payment

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class PollOrderStatusContinuation(val viewModel: PaymentViewModel, continuation: Continuation<Any?>?) :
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
        // Sets the sign bit of label while keeping the stored step number in its lower bits.
        this.label = this.label or Int.MIN_VALUE
        // The JVM form of pollOrderStatus takes the continuation as its last argument.
        @Suppress("UNCHECKED_CAST")
        val pollOrderStatus = PaymentViewModel::pollOrderStatus as (PaymentViewModel, String?, Continuation<Any?>) -> Any?
        return pollOrderStatus(viewModel, null, this as Continuation<Any?>)
    }


}

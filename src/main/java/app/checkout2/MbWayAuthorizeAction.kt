/*
 * Handles a pay tap for an MB WAY payment. It shows loading, serializes the component's payment
 * method to JSON, and builds an authorization payload without a store flag. It then passes that to
 * the payment view model with the order id and the payment start time.
 */
package app.checkout2

import android.view.View
import com.adyen.checkout.components.GenericComponentState
import com.adyen.checkout.components.model.payments.request.MBWayPaymentMethod
import com.adyen.checkout.components.model.payments.request.PaymentMethodDetails
import com.app.tgtg.model.remote.order.AuthorizationPayload
import kotlin.jvm.internal.Lambda

class MbWayAuthorizeAction(
        @JvmField val fragment: PaymentFragment,
        @JvmField val state: GenericComponentState<MBWayPaymentMethod>
    ) : Lambda<Unit>(1), kotlin.jvm.functions.Function1<View, Unit> {
        override fun invoke(p1: View) {
            fragment.showLoading()
            val serialized = PaymentMethodDetails.SERIALIZER.serialize(state.data.paymentMethod!!)
            val json = serialized.toString()
            // Asserts the payment type, so a missing payment methods object or type throws here
            // rather than sending null.
            val paymentTypeStr = fragment.paymentState.paymentMethods?.paymentType!!.name
            // No store flag argument is passed, unlike the card actions.
            val payload =
                AuthorizationPayload(
                    paymentType = paymentTypeStr,
                    payloadType = "adyenAuthorizationPayload",
                    paymentMethod = json,
                )
            // The same paymentMethods object read above is asserted non-null and passed along.
            fragment.paymentViewModel.startPayment(
                payload,
                fragment.paymentState.paymentMethods!!,
                fragment.checkoutViewModel.getOrderIdOrEmpty(),
                fragment.paymentInitTime)
        }
    }

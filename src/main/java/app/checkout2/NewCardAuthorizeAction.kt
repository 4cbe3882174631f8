/*
 * Handles a pay tap for a newly entered card. It shows loading, serializes the card component's
 * payment method to JSON and decides whether the card should be stored. It then sends the
 * authorization payload to the payment view model with the order id and the payment start time.
 */
package app.checkout2

import android.view.View
import com.adyen.checkout.card.CardComponent
import com.adyen.checkout.card.CardComponentState
import com.adyen.checkout.components.model.payments.request.PaymentMethodDetails
import com.adyen.checkout.core.model.ModelObject
import com.app.tgtg.model.remote.order.AuthorizationPayload
import kotlin.jvm.internal.Lambda

class NewCardAuthorizeAction(
        @JvmField val fragment: PaymentFragment,
        @JvmField val state: CardComponentState,
        @JvmField val component: CardComponent
    ) : Lambda<Unit>(1), kotlin.jvm.functions.Function1<View, Unit> {
        override fun invoke(p1: View) {
            fragment.showLoading()
            // Throws if the card state has no payment method.
            val serialized = PaymentMethodDetails.SERIALIZER.serialize(state.data.paymentMethod!!)
            val json: String = serialized.toString()
            // Safe call: a missing payment methods object gives a null payment type here, but the
            // assertion below still throws in that case.
            val paymentTypeStr = fragment.paymentState.paymentMethods?.paymentType?.name
            val payload =
                AuthorizationPayload(
                    isStorePaymentMethodEnable = state.data.isStorePaymentMethodEnable || component.isStoredPaymentMethod(),
                    paymentType = paymentTypeStr,
                    payloadType = "adyenAuthorizationPayload",
                    paymentMethod = json,
                )
            fragment.paymentViewModel.startPayment(
                payload,
                fragment.paymentState.paymentMethods!!,
                fragment.checkoutViewModel.getOrderIdOrEmpty(),
                fragment.paymentInitTime)
        }
    }

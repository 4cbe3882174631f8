/*
 * Handles a pay tap for a stored card, in the same way as the new-card action. It shows loading,
 * serializes the component's payment method to JSON and sets the store flag from the state or the
 * component. It then starts the payment with the order id and the payment start time.
 */
package app.checkout2

import android.view.View
import com.adyen.checkout.card.CardComponent
import com.adyen.checkout.card.CardComponentState
import com.adyen.checkout.components.model.payments.request.PaymentMethodDetails
import com.adyen.checkout.core.model.ModelObject
import com.app.tgtg.model.remote.order.AuthorizationPayload
import kotlin.jvm.internal.Lambda

class StoredCardAuthorizeAction(
        @JvmField val fragment: PaymentFragment,
        @JvmField val state: CardComponentState,
        @JvmField val component: CardComponent
    ) : Lambda<Unit>(1), kotlin.jvm.functions.Function1<View, Unit> {
        override fun invoke(p1: View) {
            fragment.showLoading()
            // Throws if the card state has no payment method.
            val modelObject = PaymentMethodDetails.SERIALIZER.serialize(state.data.paymentMethod!!)
            val paymentMethodJson: String = modelObject.toString()
            // May be null when payment methods are absent, though the assertion below then throws.
            val paymentTypeString: String? = fragment.paymentState.paymentMethods?.paymentType?.name
            val authorizationPayload =
                AuthorizationPayload(
                    isStorePaymentMethodEnable = state.data.isStorePaymentMethodEnable || component.isStoredPaymentMethod(),
                    paymentType = paymentTypeString,
                    payloadType = "adyenAuthorizationPayload",
                    paymentMethod = paymentMethodJson,
                )
            fragment.paymentViewModel.startPayment(
                authorizationPayload, fragment.paymentState.paymentMethods!!,
                fragment.checkoutViewModel.getOrderIdOrEmpty(), fragment.paymentInitTime)
        }
    }

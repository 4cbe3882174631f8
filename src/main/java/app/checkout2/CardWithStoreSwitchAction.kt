/*
 * Handles a pay tap for a card payment where an on-screen switch decides whether the card is kept.
 * On invoke it shows loading, serializes the component's payment method to a JSON string and reads
 * the switch. It wraps them in an authorization payload and passes it to the payment view model
 * with the order id and the payment start time.
 */
package app.checkout2

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.adyen.checkout.components.GenericComponentState
import com.adyen.checkout.components.model.payments.request.CardPaymentMethod
import com.adyen.checkout.components.model.payments.request.PaymentMethodDetails
import com.app.tgtg.R
import com.app.tgtg.model.remote.order.AuthorizationPayload
import kotlin.jvm.internal.Lambda

class CardWithStoreSwitchAction(
        @JvmField val fragment: PaymentFragment,
        @JvmField val state: GenericComponentState<CardPaymentMethod>
    ) : Lambda<Unit>(1), kotlin.jvm.functions.Function1<View, Unit> {
        override fun invoke(p1: View) {
            fragment.showLoading()
            // Throws if the component state has no payment method, after loading is already shown.
            val serialized = PaymentMethodDetails.SERIALIZER.serialize(state.data.paymentMethod!!)
            val json = serialized.toString()
            val paymentTypeStr = fragment.paymentState.paymentMethods?.paymentType?.name
            // Throws if the fragment has no view or the view lacks this switch, because the cast
            // is to a non-null SwitchCompat.
            val isChecked = (fragment.view?.findViewById<View>(R.id.storePaymentMethodSwitch) as SwitchCompat).isChecked
            val payload =
                AuthorizationPayload(
                    isStorePaymentMethodEnable = isChecked,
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

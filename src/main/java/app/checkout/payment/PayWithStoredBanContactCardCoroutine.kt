/*
 * Builds an authorization payload for a stored card, flagged to store the card, and passes it to
 * startPayment. No suspension point is involved.
 */
package app.checkout.payment

import com.app.tgtg.model.remote.order.AuthorizationPayload
import com.app.tgtg.model.remote.payment.AdyenCustomPayload
import com.app.tgtg.model.remote.payment.PaymentMethods

/**
 * Saklı bir BanContact kartıyla doğrudan (suspend gövdesi olmadan, yalnızca payload kurar
 * ve startPayment çağırır) ödeme yapar.
 */
internal fun PaymentViewModel.payWithStoredBanContactCardCoroutine(
    selectedPaymentMethod: PaymentMethods,
    clientRequestId: String,
    totalPrice: Long
) {
    // Both paymentType and cardIdentifier must be non-null. Otherwise !! throws before any payment
    // starts.
    val paymentMethod = selectedPaymentMethod.paymentType!!.name
    val cardIdentifier = selectedPaymentMethod.cardIdentifier!!

    // The custom payload is built from a fixed string and the card identifier. It is serialized to
    // JSON for the payload field.
    val paymentFlowApi = AdyenCustomPayload("bcmc", cardIdentifier)
    val resp = paymentFlowApi.toJson()

    val authorizationPayload = AuthorizationPayload(
        storePaymentCard = true,
        paymentType = paymentMethod,
        payloadType = "adyenAuthorizationPayload",
        payload = resp
    )

    startPayment(
        authorizationPayload, selectedPaymentMethod, clientRequestId, totalPrice
    )


}

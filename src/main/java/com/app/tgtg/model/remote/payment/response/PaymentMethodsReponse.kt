/*
 * Reply listing the user's saved PaymentMethods, which is null rather than empty when the key is
 * absent, plus a token string.
 */
package com.app.tgtg.model.remote.payment.response

import com.app.tgtg.model.remote.payment.PaymentMethods
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentMethodsReponse(
    @SerialName("payment_methods") var paymentMethods: List<PaymentMethods>? = null,
    @SerialName("braintree_token") var brainTreeToken: String? = null,
) {
}

/*
 * Wraps an AuthorizationPayload with a payment provider name and a return URL, all optional;
 * CreatePaymentRequest sends it as its only field.
 */
package com.app.tgtg.model.remote.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Authorization(
    @SerialName("authorization_payload") var authorizationPayload: AuthorizationPayload? = null,
    @SerialName("payment_provider") var paymentProvider: String? = null,
    @SerialName("return_url") var returnUrl: String? = null,
) {
}

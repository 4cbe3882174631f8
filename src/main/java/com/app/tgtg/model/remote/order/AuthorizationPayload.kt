/*
 * Payment data handed over during authorization: method, type and payload type, a choice to store
 * the card, and provider-specific strings such as details, payment data, device data and checkout
 * id. Every field except storePaymentCard is nullable. isStorePaymentMethodEnable is a nullable
 * Boolean, so an absent value stays distinct from false.
 */
package com.app.tgtg.model.remote.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthorizationPayload(
    @SerialName("payment_method") var paymentMethod: String? = null,
    var secret: String? = null,
    @SerialName("store_payment_card") var storePaymentCard: Boolean = false,
    @SerialName("payment_type") var paymentType: String? = null,
    @SerialName("payload_type") var payloadType: String? = null,
    @SerialName("is_store_payment_method_enable") var isStorePaymentMethodEnable: Boolean? = null,
    var details: String? = null,
    @SerialName("payment_data") var paymentData: String? = null,
    var payload: String? = null,
    @SerialName("device_data") var deviceData: String? = null,
    @SerialName("checkout_id") var checkoutId: String? = null,
) {
}

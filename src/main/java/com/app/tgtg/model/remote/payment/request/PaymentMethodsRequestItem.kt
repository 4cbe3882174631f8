/*
 * One provider with its payment type names. Without SerialName, the property names become the JSON
 * keys.
 */
package com.app.tgtg.model.remote.payment.request

import kotlinx.serialization.Serializable

@Serializable
data class PaymentMethodsRequestItem(
    val provider: String,
    val payment_types: List<String>
)

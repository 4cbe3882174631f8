/*
 * JSON body for creating a payment, with the Authorization as its only field.
 */
package com.app.tgtg.model.remote.order.request

import com.app.tgtg.model.remote.order.Authorization
import kotlinx.serialization.Serializable

@Serializable
data class CreatePaymentRequest(
    var authorization: Authorization? = null,
) {
}

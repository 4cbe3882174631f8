/*
 * Request body wrapping a list of provider entries, serialized under the JSON key supported_types.
 */
package com.app.tgtg.model.remote.payment.request

import java.util.ArrayList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentMethodsRequest(
    @SerialName("supported_types")
    val supportedTypes: ArrayList<PaymentMethodsRequestItem>
)

package com.app.tgtg.model.remote.order.response

import com.app.tgtg.model.remote.order.OrderState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentResponse(
    @SerialName("payment_id") var paymentId: String? = null,
    var state: OrderState? = null,
    var payload: String? = null,
    @SerialName("payment_provider") var paymentProvider: String? = null,
) {
}

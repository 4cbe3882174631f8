package com.app.tgtg.model.remote.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PriceCalculation(
    var quantity: Int = 1,
    @SerialName("total_price") var totalPrice: Price? = null,
) {
}

/*
 * One sales tax on an item: its description, its rate as a Double percentage (0.0 when absent) and
 * the amount as a Price.
 */
package com.app.tgtg.model.remote.item.response

import com.app.tgtg.model.remote.payment.Price
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ItemsSalesTax(
    @SerialName("tax_description") var taxDescription: String? = null,
    @SerialName("tax_percentage") var taxPercentage: Double = 0.0,
    @SerialName("tax_amount") var taxAmount: Price? = null,
) {
}

/*
 * Price breakdown for a quantity, 1 by default: prices with and without taxes and the sales taxes,
 * each null when absent.
 */
package com.app.tgtg.model.remote.payment

import com.app.tgtg.model.remote.item.response.ItemsSalesTax
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PriceCalculation(
    var quantity: Int = 1,
    @SerialName("price_including_taxes") var priceIncludingTaxes: Price? = null,
    @SerialName("price_excluding_taxes") var priceExcludingTaxes: Price? = null,
    @SerialName("sales_taxes") var salesTaxes: ArrayList<ItemsSalesTax>? = null,
) {
}

/*
 * An item's own data: id, name, description, cover and logo pictures, prices, rating, packaging
 * option and sales taxes. Only itemId and the two pictures are non-null, and they fall back to
 * their defaults when keys are missing. The Kotlin names displayPrice and displayValue read the
 * "price_including_taxes" and "value_including_taxes" keys.
 */
package com.app.tgtg.model.remote.item.response

import com.app.tgtg.model.remote.item.Picture
import com.app.tgtg.model.remote.payment.Price
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ItemInformation(
    @SerialName("item_id") var itemId: String = "",
    var name: String? = null,
    var description: String? = null,
    @SerialName("cover_picture") var coverPicture: Picture = Picture(),
    @SerialName("logo_picture") var logoPicture: Picture = Picture(),
    @SerialName("price_including_taxes") var displayPrice: Price? = null,
    @SerialName("value_including_taxes") var displayValue: Price? = null,
    @SerialName("average_overall_rating") var averageOverallRating: AverageRating? = null,
    @SerialName("packaging_option") var packagingOption: PackagingOptions? = null,
    @SerialName("show_sales_taxes") var showSalesTaxes: Boolean = false,
    @SerialName("sales_taxes") var salesTaxes: ArrayList<ItemsSalesTax>? = null,
) {
}

/*
 * Discover reply as a list of groupings. Each Grouping holds a type string and nullable slots for
 * an item bucket, a supermarket bucket or a donation item, and slots missing from the JSON stay
 * null.
 */
package com.app.tgtg.model.remote.discover.response

import com.app.tgtg.model.remote.item.response.Item
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DiscoverItemsResponse(
    var groupings: List<Grouping> = emptyList(),
) {
    @Serializable
    data class Grouping(
        var bucket: ItemBucket? = null,
        var type: String? = null,
        @SerialName("supermarket_bucket") var supermarketBucket: ItemSupermarketBucket? = null,
        @SerialName("donation_item") var donationItem: Item? = null,
    )
}

/*
 * A bucket of items that is decoded from JSON and is also a discover row. bucketId is read from
 * the filler_type key, and items is null when absent.
 */
package com.app.tgtg.model.remote.discover.response

import com.app.tgtg.model.remote.item.response.Item
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ItemBucket(
    @SerialName("filler_type") var bucketId: String = "",
    @SerialName("is_favorite") var isFavorite: Boolean = false,
    var items: List<Item>? = null,
) : Bucket() {
    // Not one of the adapter's fixed layouts, so it is shown as a bucket list.
    override fun getLayoutFile(): Int = 0
}

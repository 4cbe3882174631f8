/*
 * A bucket of stores that is decoded from JSON and shown as a discover row, with bucketId read
 * from filler_type.
 */
package com.app.tgtg.model.remote.discover.response

import com.app.tgtg.model.remote.item.StoreInformation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ItemSupermarketBucket(
    @SerialName("filler_type") var bucketId: String = "",
    var stores: List<StoreInformation>? = null,
) : Bucket() {
    /**
     * Returns 0, the same as ItemBucket.
     */
    override fun getLayoutFile(): Int = 0
}

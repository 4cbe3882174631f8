/*
 * JSON body for a user's price calculations; includeAll goes out as "include_all" and defaults to
 * false.
 */
package com.app.tgtg.model.remote.item.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetPriceCalculationsRequest(
    @SerialName("include_all") var includeAll: Boolean = false,
    @SerialName("user_id") var userId: String? = null,
) {
}

/*
 * JSON body setting whether an item is a favorite, sent as "is_favorite".
 */
package com.app.tgtg.model.remote.item.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SetFavoriteRequest(
    @SerialName("is_favorite") var isFavorite: Boolean = false,
) {
}

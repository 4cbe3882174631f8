/*
 * JSON body naming a user and an optional origin coordinate; both setters change this instance and
 * return it, so calls can be chained on one object.
 */
package com.app.tgtg.model.remote.item.requests

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ItemRequest(
    @SerialName("user_id") var userId: String? = null,
    var origin: LatLngInfo? = null,
) {
    fun setUserId(userId: String): ItemRequest = apply { this.userId = userId }

    fun setOrigin(origin: LatLngInfo?): ItemRequest = apply { this.origin = origin }
}

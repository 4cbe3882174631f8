package com.app.tgtg.model.remote.item.requests

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListItemRequest(
    @SerialName("user_id") var userId: String? = null,
    var origin: LatLngInfo? = null,
    var radius: Double = 0.0,
    var page: Int = 1,
    @SerialName("page_size") var pageSize: Int = 20,
) {
}

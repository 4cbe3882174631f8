package com.app.tgtg.model.remote.item

import kotlinx.serialization.Serializable

@Serializable
data class StoreLocation(
    var address: String? = null,
    var location: LatLngInfo? = null,
) {
}

package com.app.tgtg.model.remote

import com.app.tgtg.model.remote.item.StoreLocation
import kotlinx.serialization.Serializable

@Serializable
data class StoreLocationListResult(
    var locations: List<StoreLocation> = emptyList(),
) {
}

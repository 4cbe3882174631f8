package com.app.tgtg.model.remote.mapService

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Locations(
    var name: String? = null,
    @SerialName("geo_location") var geoLocation: GeoLocation? = null,
) {
}

/*
 * One location entry: a title, a coordinates string and an optional GeoLocation under
 * "geo_location".
 */
package com.app.tgtg.model.remote.mapService

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Locations(
    var title: String? = null,
    var coordinates: String? = null,
    @SerialName("geo_location") var geoLocation: GeoLocation? = null,
) {
}

/*
 * Latitude and longitude as Doubles, both 0.0 when the keys are missing.
 */
package com.app.tgtg.model.remote.mapService

import kotlinx.serialization.Serializable

@Serializable
data class GeoLocation(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
) {
}

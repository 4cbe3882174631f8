/*
 * Serializable request with an optional text query and coordinate; fields missing from input
 * decode as null.
 */
package com.app.tgtg.model.remote.mapService.request

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.Serializable

@Serializable
data class LocationRequest(
    var query: String? = null,
    var location: LatLngInfo? = null,
)

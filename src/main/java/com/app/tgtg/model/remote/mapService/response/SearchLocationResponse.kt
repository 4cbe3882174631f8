/*
 * Serializable response wrapping an optional Locations list that defaults to null, not to an empty
 * list.
 */
package com.app.tgtg.model.remote.mapService.response

import com.app.tgtg.model.remote.mapService.Locations
import kotlinx.serialization.Serializable

@Serializable
data class SearchLocationResponse(
    var locations: List<Locations>? = null,
)

/*
 * Holds a store's address and, under the JSON key "location", its optional coordinates.
 */
package com.app.tgtg.model.remote.item

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StoreLocation(
    var address: Address = Address(),
    @SerialName("location") var latLngInfo: LatLngInfo? = null,
) {
}

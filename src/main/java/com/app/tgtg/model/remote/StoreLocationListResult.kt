/*
 * Holds a list of store points; info is null when the key is absent.
 */
package com.app.tgtg.model.remote

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.Serializable

@Serializable
data class StoreLocationListResult(
    var info: List<LatLngInfo>? = null,
) {
}

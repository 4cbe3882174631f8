/*
 * JSON body with a user id and an optional location; user_id serializes under its own name.
 */
package com.app.tgtg.model.remote.store.requests

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.Serializable

@Serializable
data class StoreRequest(
    var user_id: String? = null,
    var location: LatLngInfo? = null,
) {
}

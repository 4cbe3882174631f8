package com.app.tgtg.model.remote.item

import kotlinx.serialization.Serializable

@Serializable
data class PickupInterval(
    var start: String? = null,
    var end: String? = null,
) {
}

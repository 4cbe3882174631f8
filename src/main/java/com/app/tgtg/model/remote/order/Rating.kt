package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

@Serializable
data class Rating(
    var rating: Int = 0,
) {
}

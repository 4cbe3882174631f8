/*
 * An item's average overall rating and the number of ratings; both are 0 when the keys are absent.
 */
package com.app.tgtg.model.remote.item.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AverageRating(
    @SerialName("average_overall_rating") var rating: Double = 0.0,
    @SerialName("rating_count") var ratingCount: Int = 0,
) {
}

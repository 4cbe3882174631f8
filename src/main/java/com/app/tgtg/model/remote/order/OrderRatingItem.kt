package com.app.tgtg.model.remote.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrderRatingItem(
    @SerialName("overall_rating") var overallRating: Rating = Rating(),
    @SerialName("food_rating") var foodRating: Rating = Rating(),
    @SerialName("service_rating") var serviceRating: Rating = Rating(),
) {
}

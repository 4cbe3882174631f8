/*
 * Ratings a user gives an order: overall, content and service scores, each a Rating that defaults
 * to 0, plus an optional description of the bag's contents.
 */
package com.app.tgtg.model.remote.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrderRatingItem(
    @SerialName("overall_rating") var overall: Rating = Rating(),
    @SerialName("content_rating") var content: Rating = Rating(),
    @SerialName("service_rating") var service: Rating = Rating(),
    @SerialName("bag_contents_description") var bagContentsDescription: String? = null,
) {
}

/*
 * A single integer score, sent under the key "rating" and 0 by default.
 */
package com.app.tgtg.model.remote.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Rating(
    @SerialName("rating") var score: Int = 0,
) {
}

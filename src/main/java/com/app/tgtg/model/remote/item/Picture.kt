/*
 * A picture's id and its current URL; both are null when absent.
 */
package com.app.tgtg.model.remote.item

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Picture(
    @SerialName("picture_id") var pictureId: String? = null,
    @SerialName("current_url") var currentUrl: String? = null,
) {
}

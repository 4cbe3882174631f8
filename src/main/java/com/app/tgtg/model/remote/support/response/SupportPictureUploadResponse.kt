/*
 * Ids of uploaded support pictures; an absent key gives an empty list.
 */
package com.app.tgtg.model.remote.support.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SupportPictureUploadResponse(
    @SerialName("file_ids") var fileIds: List<String> = emptyList(),
) {
}

/*
 * JSON body asking for a user's data export, with email, oaid and user id.
 */
package com.app.tgtg.model.remote.privacy

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExportUserRequest(
    var email: String? = null,
    var oaid: String? = null,
    @SerialName("user_id") var userId: String? = null,
) {
}

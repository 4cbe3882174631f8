/*
 * JSON body naming the user whose welcome email is to be sent again.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResendWelcomeEmailRequest(
    @SerialName("user_id") var userId: String? = null,
) {
}

/*
 * JSON request body that names one user under the key user_id.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SelfOnboardRequest(
    @SerialName("user_id") var userId: String? = null,
) {
}

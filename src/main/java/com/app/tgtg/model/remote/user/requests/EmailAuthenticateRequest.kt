/*
 * Email authentication request body; device_type defaults to ANDROID, @Required means it must be
 * present when decoding, and a missing email decodes as null.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EmailAuthenticateRequest(
    @Required
    @SerialName("device_type")
    var deviceType: String? = "ANDROID",
    var email: String? = null
)

/*
 * Serializable login request that pairs a direct web-to-app login token with its user id;
 * device_type defaults to ANDROID, and @Required means it must be present when decoding.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DirectWebToAppLoginRequest(
    @Required
    @SerialName("device_type")
    var deviceType: String? = "ANDROID",
    @SerialName("direct_web_to_app_login_token")
    var directWebToAppLoginToken: String,
    @SerialName("user_id")
    var userId: String,
)

/*
 * Tokens and start-up data from a log-in; an absent TTL decodes as 0 seconds, and an absent
 * startup_data decodes as an empty StartupData. userCount is kept as a string.
 */
package com.app.tgtg.model.remote.user.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(
    @SerialName("access_token") var accessToken: String? = null,
    @SerialName("refresh_token") var refreshToken: String? = null,
    @SerialName("access_token_ttl_seconds") var accessTokenTtlSeconds: Long = 0,
    @SerialName("user_count") var userCount: String? = null,
    @SerialName("startup_data") var startupData: StartupData = StartupData(),
) {
}

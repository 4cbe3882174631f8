/*
 * Tokens returned by a refresh; accessTokenTtlSeconds is 0 when the server leaves it out.
 */
package com.app.tgtg.model.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RefreshTokenResult(
    @SerialName("access_token") var accessToken: String? = null,
    @SerialName("refresh_token") var refreshToken: String? = null,
    @SerialName("access_token_ttl_seconds") var accessTokenTtlSeconds: Long = 0,
) {
}

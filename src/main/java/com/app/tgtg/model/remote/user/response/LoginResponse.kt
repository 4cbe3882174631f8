package com.app.tgtg.model.remote.user.response

import com.app.tgtg.model.remote.UserData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(
    @SerialName("access_token") var accessToken: String? = null,
    @SerialName("refresh_token") var refreshToken: String? = null,
    @SerialName("access_token_ttl_seconds") var accessTokenTtlSeconds: Int = 0,
    @SerialName("startup_data") var startupData: UserData? = null,
) {
}

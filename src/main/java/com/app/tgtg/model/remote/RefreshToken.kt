/*
 * Request body that carries one refresh token.
 */
package com.app.tgtg.model.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RefreshToken(
    @SerialName("refresh_token") var refreshToken: String? = null,
) {
    /**
     * Sets the token and returns this same object, so calls can chain.
     */
    fun setToken(token: String): RefreshToken = apply { refreshToken = token }
}

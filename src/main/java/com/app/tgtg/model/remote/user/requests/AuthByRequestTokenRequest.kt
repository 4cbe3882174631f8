/*
 * JSON body with a request token, an email and a password, all nullable strings.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthByRequestTokenRequest(
    @SerialName("request_token") var requestToken: String? = null,
    var email: String? = null,
    var password: String? = null,
) {
}

/*
 * JSON body for a third-party login: the access token, the platform and the provider name.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginByThirdPartyRequest(
    @SerialName("access_token") var accessToken: String? = null,
    var platform: String? = null,
    var provider: String? = null,
) {
}

/*
 * JSON body for logging in with a PIN: email, polling id and the PIN, all nullable strings.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthByRequestPinRequest(
    var email: String? = null,
    @SerialName("request_polling_id") var id: String? = null,
    @SerialName("request_pin") var pin: String? = null,
) {
}

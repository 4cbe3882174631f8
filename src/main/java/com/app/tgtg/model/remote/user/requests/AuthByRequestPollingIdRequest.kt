/*
 * JSON body pairing an email with a polling id, sent as "request_polling_id".
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthByRequestPollingIdRequest(
    var email: String? = null,
    @SerialName("request_polling_id") var requestPollingId: String? = null,
) {
}

/*
 * Answer to an email authentication: a state, a polling id and a partner URL, each null when its
 * key is absent.
 */
package com.app.tgtg.model.remote.user.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EmailAuthenticateResponse(
    var state: String? = null,
    @SerialName("polling_id") var pollingId: String? = null,
    @SerialName("partner_url") var partnerUrl: String? = null,
) {
}

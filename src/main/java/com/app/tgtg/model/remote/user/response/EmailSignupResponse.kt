/*
 * Answer to an email sign-up: a state and a polling id, each null when absent.
 */
package com.app.tgtg.model.remote.user.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EmailSignupResponse(
    var state: String? = null,
    @SerialName("polling_id") var pollingId: String? = null,
) {
}

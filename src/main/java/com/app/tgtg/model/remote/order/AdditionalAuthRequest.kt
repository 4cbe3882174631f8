/*
 * JSON body for an extra authorization step: the action's id and the AuthorizationPayload that
 * carries its data.
 */
package com.app.tgtg.model.remote.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdditionalAuthRequest(
    @SerialName("action_id") var actionId: String? = null,
    @SerialName("authorization_payload") var authorizationPayload: AuthorizationPayload? = null,
) {
}

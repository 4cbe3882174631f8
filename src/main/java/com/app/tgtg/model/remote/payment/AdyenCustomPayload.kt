package com.app.tgtg.model.remote.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdyenCustomPayload(
    @SerialName("client_request_id") var clientRequestId: String? = null,
    @SerialName("card_identifier") var cardIdentifier: String? = null,
) {
}

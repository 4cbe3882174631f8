/*
 * Pairs a client request id with a card identifier; toJson renders both as JSON and leaves out any
 * field that is still at its null default.
 */
package com.app.tgtg.model.remote.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class AdyenCustomPayload(
    @SerialName("client_request_id") var clientRequestId: String? = null,
    @SerialName("card_identifier") var cardIdentifier: String? = null,
) {
    fun toJson(): String = Json.encodeToString(serializer(), this)
}

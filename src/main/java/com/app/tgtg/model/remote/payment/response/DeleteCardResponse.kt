/*
 * Reply to deleting a card: the card's identifier and a result string, both nullable.
 */
package com.app.tgtg.model.remote.payment.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeleteCardResponse(
    @SerialName("card_identifier") var cardIdentifier: String? = null,
    var result: String? = null,
) {
}

/*
 * JSON body with the user's would-buy-again answer, which is false unless set.
 */
package com.app.tgtg.model.remote.order.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WouldBuyAgainRequest(
    @SerialName("would_buy_again") var wouldBuyAgain: Boolean = false,
) {
}

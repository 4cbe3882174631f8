/*
 * JSON body for cancelling an order; cancelReasonId is 1 unless set.
 */
package com.app.tgtg.model.remote.order.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CancelOrderRequest(
    @SerialName("cancel_reason_id") var cancelReasonId: Int = 1,
) {
}

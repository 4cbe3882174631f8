/*
 * Reply to a cancel request; state is null when the key is absent.
 */
package com.app.tgtg.model.remote

import com.app.tgtg.model.remote.order.CancelOrderState
import kotlinx.serialization.Serializable

@Serializable
data class CancelOrderResponse(
    var state: CancelOrderState? = null,
) {
}

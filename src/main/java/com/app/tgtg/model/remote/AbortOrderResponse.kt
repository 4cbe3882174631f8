/*
 * Reply to an abort request; state is null when the key is absent.
 */
package com.app.tgtg.model.remote

import com.app.tgtg.model.remote.order.AbortState
import kotlinx.serialization.Serializable

@Serializable
data class AbortOrderResponse(
    var state: AbortState? = null,
) {
}

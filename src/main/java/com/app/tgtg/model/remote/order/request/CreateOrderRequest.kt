/*
 * JSON body for creating an order, asking for 1 item unless itemCount is set.
 */
package com.app.tgtg.model.remote.order.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateOrderRequest(
    @SerialName("item_count") var itemCount: Int = 1,
) {
}

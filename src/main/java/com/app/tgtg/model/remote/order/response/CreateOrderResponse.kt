/*
 * Result of creating an order: a state from the nested enum, matched by constant name, and the
 * Order, both null when absent.
 */
package com.app.tgtg.model.remote.order.response

import com.app.tgtg.model.remote.Order
import kotlinx.serialization.Serializable

@Serializable
data class CreateOrderResponse(
    var state: CreateOrderResponse.CreateOrderState? = null,
    var order: Order? = null,
) {
    @Serializable
    enum class CreateOrderState {
        SUCCESS,
        SOLD_OUT,
        USER_BLOCKED,
        SALE_CLOSED,
        OVER_USER_LIMIT,
        INSUFFICIENT_STOCK,
        FAILED
    }
}

/*
 * Carries only an order's state; the nested enum lists the states and is matched by constant name.
 */
package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

@Serializable
data class OrderInfo(
    var state: OrderInfo.OrderInfoState? = null,
) {
    @Serializable
    enum class OrderInfoState {
        RESERVED,
        PAID,
        REDEEMED,
        CANCELLED,
        ABORTED,
        USER_ABORTED
    }
}

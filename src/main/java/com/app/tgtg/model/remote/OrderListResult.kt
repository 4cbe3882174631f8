package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class OrderListResult(
    var orders: List<Order> = emptyList(),
) {
}

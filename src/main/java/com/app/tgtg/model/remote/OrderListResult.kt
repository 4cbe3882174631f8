/*
 * One batch of orders with the server's clock time. orderList is empty, not null, when the key is
 * missing, and hasMore is null when absent.
 */
package com.app.tgtg.model.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrderListResult(
    @SerialName("orders") var orderList: List<Order> = emptyList(),
    @SerialName("current_server_time") var currentServerTime: String? = null,
    @SerialName("has_more") var hasMore: Boolean? = null,
) {
}

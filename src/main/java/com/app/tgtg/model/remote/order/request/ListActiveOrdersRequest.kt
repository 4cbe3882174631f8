/*
 * JSON body listing a user's active orders, keyed by "user_id".
 */
package com.app.tgtg.model.remote.order.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListActiveOrdersRequest(
    @SerialName("user_id") var userId: String? = null,
) {
}

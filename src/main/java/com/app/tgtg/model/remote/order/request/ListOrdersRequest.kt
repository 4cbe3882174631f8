/*
 * JSON body listing a user's orders one page at a time; paging starts at offset 0 with 20 entries.
 */
package com.app.tgtg.model.remote.order.request

import com.app.tgtg.model.remote.item.requests.Paging
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListOrdersRequest(
    @SerialName("user_id") var userId: String? = null,
    var paging: Paging = Paging(),
) {
}

/*
 * Body asking for the user's vouchers, with the user's id under user_id.
 */
package com.app.tgtg.model.remote.voucher.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VoucherListRequest(
    @SerialName("user_id") var userId: String? = null,
) {
}

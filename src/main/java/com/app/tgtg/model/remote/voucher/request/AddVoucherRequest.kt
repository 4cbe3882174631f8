/*
 * Body for adding a voucher by code for the user under user_id.
 */
package com.app.tgtg.model.remote.voucher.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddVoucherRequest(
    @SerialName("user_id") var userId: String? = null,
    var code: String? = null,
) {
}

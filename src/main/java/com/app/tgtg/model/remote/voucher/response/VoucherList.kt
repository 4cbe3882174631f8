/*
 * The user's vouchers; an absent key decodes as an empty array, never null.
 */
package com.app.tgtg.model.remote.voucher.response

import com.app.tgtg.model.remote.voucher.Voucher
import kotlinx.serialization.Serializable

@Serializable
data class VoucherList(
    var vouchers: Array<Voucher> = emptyArray(),
) {
}

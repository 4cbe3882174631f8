/*
 * Summary of one voucher in a list; state decodes by constant name.
 */
package com.app.tgtg.model.remote.voucher

import kotlinx.serialization.Serializable

@Serializable
data class Voucher(
    var id: String? = null,
    var name: String? = null,
    var state: VoucherState? = null,
) {
}

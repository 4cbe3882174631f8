/*
 * A voucher's two store lists, each null rather than empty when its key is absent.
 */
package com.app.tgtg.model.remote.voucher.response

import com.app.tgtg.model.remote.voucher.FilteredStore
import kotlinx.serialization.Serializable

@Serializable
data class VoucherFilterResponse(
    var blacklist: Array<FilteredStore>? = null,
    var whitelist: Array<FilteredStore>? = null,
) {
}

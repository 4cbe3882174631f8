/*
 * Kind of store filter a voucher has, decoded by constant name, with the string resource that
 * labels its store list.
 */
package com.app.tgtg.model.remote.voucher

import androidx.annotation.StringRes
import com.app.tgtg.R
import kotlinx.serialization.Serializable

@Serializable
enum class FilterType(@StringRes val filterString: Int) {
    NONE(R.string.voucher_details_store_list_all),
    BLACKLIST(R.string.voucher_details_store_list_not_valid),
    WHITELIST(R.string.voucher_details_store_list_valid)
}

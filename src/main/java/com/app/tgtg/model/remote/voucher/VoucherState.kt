/*
 * Lifecycle state of a voucher, decoded by constant name; each state carries the string resource
 * for its label and the colour resource for its banner.
 */
package com.app.tgtg.model.remote.voucher

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.app.tgtg.R
import kotlinx.serialization.Serializable

@Serializable
enum class VoucherState(@StringRes val stateString: Int, @ColorRes val bannerColor: Int) {
    ACTIVE(R.string.voucher_state_active, R.color.green),
    PENDING(R.string.voucher_state_pending, R.color.gray),
    EXPIRED(R.string.voucher_state_expired, R.color.red)
}

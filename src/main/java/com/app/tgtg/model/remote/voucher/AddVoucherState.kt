/*
 * Outcome of adding a voucher, decoded from the constant's exact name.
 */
package com.app.tgtg.model.remote.voucher

import kotlinx.serialization.Serializable

@Serializable
enum class AddVoucherState {
    SUCCESS,
    NOT_VALID
}

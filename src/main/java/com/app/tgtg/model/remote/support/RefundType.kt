/*
 * Refund choices, matched on the wire by constant name.
 */
package com.app.tgtg.model.remote.support

import kotlinx.serialization.Serializable

@Serializable
enum class RefundType {
    ORIGINAL_PAYMENT,
    REFUSE_REFUND
}

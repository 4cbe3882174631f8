/*
 * Holds a payment method's remaining value as a string. getDisplayValue returns it for VOUCHER and
 * returns null for any other type, such as CREDITCARD.
 */
package com.app.tgtg.model.remote.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecurringInfo(
    @SerialName("remaining_value") var remainingValue: String? = null,
) {
    // Only a voucher has a remaining value to show.
    fun getDisplayValue(type: PaymentType): String? = if (type == PaymentType.VOUCHER) remainingValue else null
}

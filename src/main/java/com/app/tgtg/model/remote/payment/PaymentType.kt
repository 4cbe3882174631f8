/*
 * Payment types, matched on the wire by constant name; each also carries a drawable and a string
 * resource id for display, and neither goes into the JSON. Every type uses the card icon except
 * VOUCHER.
 */
package com.app.tgtg.model.remote.payment

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.app.tgtg.R
import kotlinx.serialization.Serializable

@Serializable
enum class PaymentType(@DrawableRes val iconResId: Int, @StringRes val titleResId: Int) {
    CREDITCARD(R.drawable.card_outline, R.string.payment_type_credit_card),
    BCMCCARD(R.drawable.card_outline, R.string.payment_type_bancontact_card),
    GOOGLEPAY(R.drawable.card_outline, R.string.payment_type_google_pay),
    MBWAY(R.drawable.card_outline, R.string.payment_type_mb_way),
    IDEAL(R.drawable.card_outline, R.string.payment_type_ideal),
    VOUCHER(R.drawable.ic_voucher_circle, R.string.payment_type_voucher)
}

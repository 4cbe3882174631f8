package com.app.tgtg.model.remote.payment

import androidx.annotation.DrawableRes
import com.app.tgtg.R
import kotlinx.serialization.Serializable

@Serializable
enum class PaymentType(@DrawableRes val iconResId: Int) {
    CREDITCARD(R.drawable.card_outline),
    BCMCCARD(R.drawable.card_outline),
    GOOGLEPAY(R.drawable.card_outline),
    MBWAY(R.drawable.card_outline),
    VOUCHER(R.drawable.ic_voucher_circle)
}

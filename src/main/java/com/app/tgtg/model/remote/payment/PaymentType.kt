package com.app.tgtg.model.remote.payment

import kotlinx.serialization.Serializable

@Serializable
enum class PaymentType {
    CREDITCARD,
    BCMCCARD,
    GOOGLEPAY,
    MBWAY,
    VOUCHER
}

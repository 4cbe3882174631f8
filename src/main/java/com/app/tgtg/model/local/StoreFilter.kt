package com.app.tgtg.model.local

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StoreFilter(
    @SerialName("hide_sold_out") var hideSoldOut: Boolean = false,
) {
}

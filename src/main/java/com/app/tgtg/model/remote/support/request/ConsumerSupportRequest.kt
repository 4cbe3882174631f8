package com.app.tgtg.model.remote.support.request

import kotlinx.serialization.Serializable

@Serializable
data class ConsumerSupportRequest(
    var message: String? = null,
) {
}

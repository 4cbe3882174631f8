/*
 * Wraps one push token for the server; it is null when absent.
 */
package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class PushToken(
    var token: String? = null,
) {
}

/*
 * Redeem reply whose state stays a raw string, so any value the server sends decodes.
 */
package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class RedeemResponse(
    var state: String? = null,
) {
}

/*
 * Start and end of a pickup window, kept as the server's strings and not parsed.
 */
package com.app.tgtg.model.remote.item

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PickupInterval(
    @SerialName("start") var intervalStart: String? = null,
    @SerialName("end") var intervalEnd: String? = null,
) {
}

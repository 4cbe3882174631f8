/*
 * One tracking event: its type, a free-form payload kept as a JsonElement so any JSON shape
 * serializes as it is, and UTC and local timestamps as strings.
 */
package com.app.tgtg.model.remote.item.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class TrackingEventRequest(
    @SerialName("event_type") var eventType: String? = null,
    var data: JsonElement? = null,
    @SerialName("utc_timestamp") var utcTimestamp: String? = null,
    @SerialName("local_timestamp") var localTimestamp: String? = null,
) {
}

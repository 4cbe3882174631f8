/*
 * JSON body that sends one user's tracking events together; the list is empty by default.
 */
package com.app.tgtg.model.remote.item.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrackingEventsRequest(
    @SerialName("user_id") var userId: String? = null,
    var events: List<TrackingEventRequest> = emptyList(),
) {
}

/*
 * JSON body for a consent screen event, with the screen id, event type, source, and basic and
 * marketing choices that stay false unless set.
 */
package com.app.tgtg.model.remote.item.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConsentScreenEventRequest(
    @SerialName("consent_screen_uuid") var consentScreenUuid: String? = null,
    @SerialName("event_type") var eventType: String? = null,
    var source: String? = null,
    var basic: Boolean = false,
    var marketing: Boolean = false,
) {
}

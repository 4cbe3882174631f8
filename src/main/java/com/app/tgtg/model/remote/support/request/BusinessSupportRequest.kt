/*
 * Holds a business support request's message, subject, reason and user id, all nullable, for
 * kotlinx serialization.
 */
package com.app.tgtg.model.remote.support.request

import app.feedback.reasons.ContactTopic
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only userId is renamed when serialized, to user_id; the other properties keep their names.
 */
@Serializable
data class BusinessSupportRequest(
    var message: String? = null,
    var subject: String? = null,
    var reason: ContactTopic? = null,
    @SerialName("user_id") var userId: String? = null
)

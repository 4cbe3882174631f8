/*
 * JSON body for a support contact: images, message, subject, topic and reason, order id, refunding
 * types and user id. The generated equals compares its arrays by identity, not by content.
 */
package com.app.tgtg.model.remote.support.request

import app.feedback.reasons.ContactReason
import app.feedback.reasons.ContactTopic
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConsumerSupportRequest(
    var images: Array<String>? = null,
    var message: String? = null,
    var subject: String? = null,
    var reason: ContactTopic? = null,
    @SerialName("sub_reason") var subReason: ContactReason? = null,
    @SerialName("order_id") var orderId: String? = null,
    @SerialName("supported_refunding_types") var supportedRefundingTypes: Array<String>? = null,
    @SerialName("user_id") var userId: String? = null,
) {
}

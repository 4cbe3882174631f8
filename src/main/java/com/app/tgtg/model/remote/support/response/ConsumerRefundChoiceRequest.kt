/*
 * JSON body sending the chosen RefundType for the case keyed by "refunding_uuid".
 */
package com.app.tgtg.model.remote.support.response

import com.app.tgtg.model.remote.support.RefundType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConsumerRefundChoiceRequest(
    @SerialName("refunding_uuid") var uuid: String? = null,
    @SerialName("refund_type") var refundType: RefundType? = null,
) {
}

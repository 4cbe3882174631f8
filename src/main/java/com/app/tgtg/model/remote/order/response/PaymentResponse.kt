/*
 * Server reply to a payment: ids, state, provider, failure reason and a payload string that action
 * parses on demand.
 */
package com.app.tgtg.model.remote.order.response

import com.app.tgtg.model.remote.order.OrderState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.json.JSONObject

@Serializable
data class PaymentResponse(
    @SerialName("payment_id") var paymentId: String? = null,
    @SerialName("order_id") var orderId: String? = null,
    var state: OrderState? = null,
    var payload: String? = null,
    @SerialName("payment_provider") var paymentProvider: String? = null,
    @SerialName("failure_reason") var failureReason: String? = null,
) {
    // The action the payload describes; its "type" tells await, redirect or 3-D Secure apart.
    val action: PaymentAction?
        get() = payload?.let { PaymentAction(it) }

    /**
     * Parses with the org.json constructor, which throws JSONException when the string isn't a
     * JSON object, and action builds a new one on every read. type turns a missing or empty "type"
     * into null.
     */
    class PaymentAction(json: String) : JSONObject(json) {
        val type: String?
            get() = optString("type").ifEmpty { null }
    }
}

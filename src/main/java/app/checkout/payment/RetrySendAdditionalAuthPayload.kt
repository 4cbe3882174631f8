/*
 * Resends an additional authorization payload for a payment, then follows up on the result.
 * canSendAuthPayload is held false from before the 2.5 s wait until the send call returns or
 * fails. If checkPaymentStatus accepts the payment id returned by the server, card bio data is
 * fetched when the card is to be stored. A true result from pollOrderStatus then leads to
 * postPaymentCompleted. A success or failure debug event with the order id is tracked either way.
 */
package app.checkout.payment

import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import com.app.tgtg.model.remote.order.AuthorizationPayload
import kotlinx.coroutines.delay

class RetrySendAdditionalAuthPayload(
    private val viewModel: PaymentViewModel,
    private val paymentId: String,
    private val paymentProvider: String,
    private val payload: AuthorizationPayload
) {
    internal suspend fun invoke() {
        try {
            // The flag is cleared first so it stays false through the wait and the request. Both
            // the success path and the catch set it back.
            viewModel.canSendAuthPayload = false
            delay(2500L)
            val paymentResponse = viewModel.apiService.sendAdditionalAuthPayload(
                paymentId,
                paymentProvider,
                payload
            )

            viewModel.canSendAuthPayload = true
            // Later checks use the payment id from this response, not the one that was sent. A
            // null id throws into the catch.
            val newPaymentId = paymentResponse.paymentId!!

            if (
                viewModel.checkPaymentStatus(
                    paymentId = newPaymentId
                )
            ) {
                if (payload.storePaymentCard) {
                    viewModel.biometricsResponse =
                        viewModel.apiService.getBioData(newPaymentId)
                }

                val orderId = paymentResponse.orderId
                // The order id from the response is asserted non-null only after pollOrderStatus
                // has returned true for it.
                if (viewModel.pollOrderStatus(orderId)) {
                    viewModel.postPaymentCompleted(orderId!!)
                }
            }

            // This is tracked whenever no exception occurred, even if the status checks returned
            // false. A missing view model order id is sent as an empty string.
            AnalyticsTracker.trackEventWithProperty(
                event = AnalyticsEvent.DEBUG_PAY_ADDITIONAL_DATA_RETRY_SENT_SUCCESS,
                name = "Order_Id",
                value = viewModel.orderId ?: ""
            )
        } catch (e: Exception) {
            // Sending is restored on any exception, including one thrown by the status checks
            // after the first reset.
            viewModel.canSendAuthPayload = true
            AnalyticsTracker.trackEventWithProperty(
                event = AnalyticsEvent.DEBUG_PAY_ADDITIONAL_DATA_RETRY_SENT_FAILURE,
                name = "Order_Id",
                value = viewModel.orderId ?: ""
            )
        }
    }
}

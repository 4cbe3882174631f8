/*
 * Runs one order payment. It calls the payForOrder API and saves the returned payment id so the
 * payment can be resumed. If the order state is already authorized, captured or redeemed, it
 * finishes at once. Otherwise it checks the payment status, fetches biometric data when the card
 * is to be stored, then polls the order status. It posts completion only when both checks succeed.
 * An exception in any step publishes an ErrorState on statusLiveData.
 */
package app.checkout.payment

import com.app.tgtg.model.remote.order.AuthorizationPayload
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.payment.PaymentMethods

/**
 * payForOrder içinde başlatılan coroutine'in gövdesi.
 */
internal suspend fun PaymentViewModel.payForOrderCoroutine(
    clientRequestId: String,
    authorizationPayload: AuthorizationPayload,
    selectedPaymentMethod: PaymentMethods,
    totalPrice: Long,
) {
    // If the payForOrder request throws, the error is published and no later step runs.
    val orderResponse = try {
        apiService.payForOrder(
            clientRequestId, authorizationPayload, selectedPaymentMethod, returnUrl
        )
    } catch (e: Exception) {
        statusLiveData.value = ErrorState(e)
        return
    }

    try {
        if (orderResponse.paymentId != null) {
            paymentId = orderResponse.paymentId
            // The id was just checked for null, so the !! here cannot throw. The last argument
            // passed is false.
            saveResumePaymentData(
                totalPrice, selectedPaymentMethod, clientRequestId,
                orderResponse.paymentId!!, itemId, false
            )
        }

        // In these three states no status check or polling runs. A null orderId throws at !! and
        // is caught below as an ErrorState.
        if (orderResponse.state == OrderState.AUTHORIZED || orderResponse.state == OrderState.CAPTURED || orderResponse.state == OrderState.REDEEMED) {
            postPaymentCompleted(orderResponse.orderId!!)
            return
        }

        val localPaymentId = orderResponse.paymentId
        // A null or empty payment id ends the call with no state posted.
        if (localPaymentId.isNullOrEmpty()) {
            return
        }

        // A false status check, or a false order poll below, also ends the call without posting
        // anything.
        val statusCheck = checkPaymentStatus(localPaymentId)
        if (statusCheck) {
            if (authorizationPayload.storePaymentCard) {
                biometricsResponse = apiService.getBioData(localPaymentId)
            }

            val orderStatusCheck = pollOrderStatus(orderResponse.orderId)
            if (orderStatusCheck) {
                postPaymentCompleted(orderResponse.orderId!!)
            }
        }
    } catch (e: Exception) {
        statusLiveData.value = ErrorState(e)
    }
}

/*
 * Wraps the checkout calls made through the shared ApiClient.instance: order status, payment
 * status, paying, biometrics, cancelling an order and sending extra authorization. Each method
 * runs the same path: TokenUtil.validateToken, then lazy creation of the client if instance is
 * null, then the API call. An exception for which isHttpStatus(401) is true leads to
 * TokenUtil.refreshToken, and when that returns true the call is made once more. The class keeps
 * no state of its own; the client lives in ApiClient.instance.
 */
package app.checkout

import api.ApiClient
import app.util.TokenUtil
import app.util.isHttpStatus
import com.app.tgtg.model.remote.AbortOrderResponse
import com.app.tgtg.model.remote.order.AdditionalAuthRequest
import com.app.tgtg.model.remote.order.Authorization
import com.app.tgtg.model.remote.order.AuthorizationPayload
import com.app.tgtg.model.remote.order.OrderInfo
import com.app.tgtg.model.remote.order.request.CancelOrderRequest
import com.app.tgtg.model.remote.order.request.CreatePaymentRequest
import com.app.tgtg.model.remote.order.response.PaymentResponse
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.response.BiometricsResponse

class PaymentRepository {

    suspend fun getOrderStatus(orderItemId: String): OrderInfo {
        TokenUtil.validateToken()
        try {
            // A client is built with ApiClient(true, true) only when none exists, so the first
            // call from any method here creates the instance that later calls reuse; the !! below
            // depends on this assignment.
            if (ApiClient.instance == null) {
                ApiClient.instance = ApiClient(true, true)
            }
            return ApiClient.instance!!.api.getOrderStatus(orderItemId)
        }
        catch (err: Exception) {
            // A 401 is retried once when the retry policy allows it; any other error is rethrown
            return if (err.isHttpStatus(401)) {
                if (TokenUtil.refreshToken()) {
                    // The instance is checked again before the repeated call so that the !!
                    // dereference has a client to act on.
                    if (ApiClient.instance == null) {
                        ApiClient.instance = ApiClient(true, true)
                    }
                    // The repeated call sits outside the try, so a second 401 or any other failure
                    // here goes straight to the caller and is not retried again.
                    ApiClient.instance!!.api.getOrderStatus(orderItemId)
                } else {
                    // Refresh returned false, so the original 401 exception is rethrown unchanged.
                    throw err
                }
            }
            else {
                throw err
            }
        }
    }

    /**
     * Returns the PaymentResponse for orderId, following the same validate, call and
     * single-retry-on-401 path.
     */
    suspend fun getPaymentStatus(orderId: String): PaymentResponse {
        TokenUtil.validateToken()
        try {
            if (ApiClient.instance == null) {
                ApiClient.instance = ApiClient(true, true)
            }
            return ApiClient.instance!!.api.getPayment(orderId)
        }
        catch (err: Exception) {
            return if (err.isHttpStatus(401)) {
                if (TokenUtil.refreshToken()) {
                    if (ApiClient.instance == null) {
                        ApiClient.instance = ApiClient(true, true)
                    }
                    ApiClient.instance!!.api.getPayment(orderId)
                } else {
                    throw err
                }
            }
            else {
                throw err
            }
        }
    }

    /**
     * Builds a CreatePaymentRequest whose Authorization holds the payload, the provider taken from
     * paymentMethods and the triggeredAutomatically string, then posts it for orderId.
     */
    suspend fun payForOrder(orderId: String, method: AuthorizationPayload, paymentMethods: PaymentMethods, triggeredAutomatically: String): PaymentResponse {
        TokenUtil.validateToken()
        try {
            if (ApiClient.instance == null) {
                ApiClient.instance = ApiClient(true, true)
            }
            // paymentProvider!! throws a NullPointerException when the provider is null; that
            // exception is not a 401, so the catch rethrows it.
            val request = CreatePaymentRequest(Authorization(method, paymentMethods.paymentProvider!!, triggeredAutomatically))
            return ApiClient.instance!!.api.payOrder(orderId, request)
        }
        catch (err: Exception) {
            return if (err.isHttpStatus(401)) {
                if (TokenUtil.refreshToken()) {
                    if (ApiClient.instance == null) {
                        ApiClient.instance = ApiClient(true, true)
                    }
                    // The request is built again here because the val from the try block is not in
                    // scope inside catch.
                    val request = CreatePaymentRequest(Authorization(method, paymentMethods.paymentProvider!!, triggeredAutomatically))
                    ApiClient.instance!!.api.payOrder(orderId, request)
                } else {
                    throw err
                }
            }
            else {
                throw err
            }
        }
    }

    /**
     * Returns the BiometricsResponse for orderId through the same single-retry-on-401 path.
     */
    suspend fun getBioData(orderId: String): BiometricsResponse {
        TokenUtil.validateToken()
        try {
            if (ApiClient.instance == null) {
                ApiClient.instance = ApiClient(true, true)
            }
            return ApiClient.instance!!.api.getBiometrics(orderId)
        }
        catch (err: Exception) {
            return if (err.isHttpStatus(401)) {
                if (TokenUtil.refreshToken()) {
                    if (ApiClient.instance == null) {
                        ApiClient.instance = ApiClient(true, true)
                    }
                    ApiClient.instance!!.api.getBiometrics(orderId)
                } else {
                    throw err
                }
            }
            else {
                throw err
            }
        }
    }

    /**
     * Aborts orderId by sending a CancelOrderRequest built with its default arguments and returns
     * the server's AbortOrderResponse.
     */
    suspend fun cancelOrder(orderId: String): AbortOrderResponse {
        TokenUtil.validateToken()
        try {
            if (ApiClient.instance == null) {
                ApiClient.instance = ApiClient(true, true)
            }
            val skipFeedbackDialogRequest = CancelOrderRequest()
            return ApiClient.instance!!.api.abortOrder(orderId, skipFeedbackDialogRequest)
        }
        catch (err: Exception) {
            return if (err.isHttpStatus(401)) {
                if (TokenUtil.refreshToken()) {
                    if (ApiClient.instance == null) {
                        ApiClient.instance = ApiClient(true, true)
                    }
                    // A new request object is created for the retry, in the same way as in the try
                    // block.
                    val skipFeedbackDialogRequest = CancelOrderRequest()
                    ApiClient.instance!!.api.abortOrder(orderId, skipFeedbackDialogRequest)
                } else {
                    throw err
                }
            }
            else {
                throw err
            }
        }
    }

    /**
     * Pairs actionId with authData in an AdditionalAuthRequest, sends it for orderId and returns
     * the updated PaymentResponse.
     */
    suspend fun sendAdditionalAuthPayload(orderId: String, actionId: String, authData: AuthorizationPayload): PaymentResponse {
        TokenUtil.validateToken()
        try {
            if (ApiClient.instance == null) {
                ApiClient.instance = ApiClient(true, true)
            }
            val authRequest = AdditionalAuthRequest(actionId, authData)
            return ApiClient.instance!!.api.authorizePayment(orderId, authRequest)
        }
        catch (err: Exception) {
            return if (err.isHttpStatus(401)) {
                if (TokenUtil.refreshToken()) {
                    if (ApiClient.instance == null) {
                        ApiClient.instance = ApiClient(true, true)
                    }
                    // The request is rebuilt from the same arguments, so the repeated call sends
                    // the same data as the first attempt.
                    val authRequest = AdditionalAuthRequest(actionId, authData)
                    ApiClient.instance!!.api.authorizePayment(orderId, authRequest)
                } else {
                    throw err
                }
            }
            else {
                throw err
            }
        }
    }
}

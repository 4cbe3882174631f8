/*
 * Sends an order-confirmation email request for a receipt to a given address. It checks the token
 * first and retries once after a token refresh on a 401. Any error ends in handleError instead of
 * reaching the caller.
 */
package app.postpurchase.email

import android.app.Activity

import app.util.DimensionUtils
import app.util.TokenUtil
import app.util.isHttpStatus

import api.ApiClient

import com.app.tgtg.model.remote.order.request.OrderConfirmedEmailRequest

class EmailPromptModel(val activity: Activity) : EmailModel {

    /**
     * The value is the service call's result, or whatever handleError returns when anything
     * throws, including token validation.
     */
    suspend fun updateUser(email: String, receiptId: String) = try {
        TokenUtil.validateToken()
        try {
            // Creates the shared client on demand if none exists yet.
            if (ApiClient.instance == null) ApiClient.instance = ApiClient(true, true)
            ApiClient.instance!!.service.sendOrderConfirmedEmail(receiptId,
                OrderConfirmedEmailRequest(
                    email
                )
            )
        } catch (e: Exception) {
            // On 401, send the request once more if the retry policy allows it
            if (e.isHttpStatus(401) && TokenUtil.refreshToken()) {
                if (ApiClient.instance == null) ApiClient.instance = ApiClient(true, true)
                // A failure of this second attempt is not retried. It goes to the outer catch.
                ApiClient.instance!!.service.sendOrderConfirmedEmail(receiptId,
                    OrderConfirmedEmailRequest(
                        email
                    )
                )
            } else { throw e }
        }
    } catch (e: Throwable) {
        DimensionUtils.handleError(activity, e)
    }
}

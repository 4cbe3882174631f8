/*
 * Sends a refund choice over the API on the IO dispatcher. It validates the token first and
 * resends once after a 401 when TokenUtil.refreshToken returns true. The shared ApiClient.instance
 * is created on first use.
 */
package app.refund

import api.ApiClient
import app.util.TokenUtil
import app.util.isHttpStatus
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LocalDatabaseHolder.sendRefundChoice(request: ConsumerRefundChoiceRequest) =
    withContext(Dispatchers.IO) {
        TokenUtil.validateToken()
        try {
            submitRefundChoice(request)
        } catch (e: Exception) {
            // On 401, retry once if the retry policy allows it
            if (e.isHttpStatus(401) && TokenUtil.refreshToken()) {
                submitRefundChoice(request)
            } else {
                throw e
            }
        }
    }

private suspend fun submitRefundChoice(request: ConsumerRefundChoiceRequest) = run {
    // ApiClient.instance is built with (true, true) only when none exists, then reused by later
    // calls.
    if (ApiClient.instance == null) {
        ApiClient.instance = ApiClient(true, true)
    }
    ApiClient.instance!!.service.submitRefundChoice(request)
}

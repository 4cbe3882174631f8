package app.paymentdetail

import api.ApiClient
import app.util.TokenUtil
import app.util.isHttpStatus
import com.app.tgtg.model.remote.payment.request.PaymentMethodsRequest
import com.app.tgtg.model.remote.payment.response.PaymentMethodsReponse

/**
 * Fetches saved payment methods with network retry/refresh handling.
 *
 * Behavior:
 * - Validates token via TokenUtil.
 * - Calls payment methods API; on 401, retries once if the token refresh succeeds.
 * - On success: posts the returned payment methods to paymentMethodsLiveData when present.
 * - On failure: the error is ignored.
 */
suspend fun PaymentDetailViewModel.fetchPaymentMethodsCoroutine(paymentMethodsCall: PaymentMethodsRequest) {
        val viewModel = this
        try {
            TokenUtil.validateToken()
            val reponse: PaymentMethodsReponse = try {
                if (ApiClient.getInstance() == null) ApiClient.setInstance(ApiClient(true, true))
                ApiClient.getInstance()!!.service.fetchPaymentMethods(paymentMethodsCall)
            } catch (ex: Exception) {
                // One retry on 401, after a successful token refresh. Other errors fall through to
                // the outer catch.
                if (ex.isHttpStatus(401) && TokenUtil.refreshToken()) {
                    if (ApiClient.getInstance() == null) ApiClient.setInstance(ApiClient(true, true))
                    ApiClient.getInstance()!!.service.fetchPaymentMethods(paymentMethodsCall)
                } else throw ex
            }
            // A null list leaves the LiveData untouched, so observers keep the last list.
            if(reponse.paymentMethods!=null) {
                // LiveData.setValue must run on the main thread, so this coroutine has to run
                // there.
                viewModel.paymentMethodsLiveData.value=ArrayList(reponse.paymentMethods!!)
            }
        } catch (e: Exception) {
            // Errors are ignored; the list keeps its previous value
        }
}

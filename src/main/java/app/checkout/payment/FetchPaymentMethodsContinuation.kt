/*
 * Loads the item's payment methods into the view model and retries once after a token refresh if
 * the first request fails with HTTP 401. It then collects the payment types and a provider token
 * from the response. Any failure, including a failed refresh, goes to errorState.l instead of
 * being thrown to the caller.
 */
package app.checkout.payment

import app.util.isHttpStatus
import api.ApiClient
import app.sharing.ListFactory
import app.util.AppExtensions
import app.util.TokenUtil
import com.app.tgtg.model.remote.payment.PaymentType

private suspend fun EmbeddedCheckoutViewModel.fetchPaymentMethods() {
    try {
        TokenUtil.validateToken()

        // On a 401 the token is refreshed once and the request is sent again.
        paymentMethodsResponse = try {
            ApiClient.getInstance().service.getItemPaymentMethods(
                itemId = item.information.itemId,
                paymentMethodsRequest = ListFactory.createPaymentMethodsRequest(),
            )
        } catch (e: Exception) {
            if (!e.isHttpStatus(401)) {
                throw e
            }
            // If refreshToken returns false, the original 401 is rethrown and no second request is
            // made.
            if (!TokenUtil.refreshToken()) {
                throw e
            }
            ApiClient.getInstance().service.getItemPaymentMethods(
                itemId = item.information.itemId,
                paymentMethodsRequest = ListFactory.createPaymentMethodsRequest(),
            )
        }

        val paymentTypes = mutableListOf<PaymentType>()
        // Methods with a null paymentType are skipped, so paymentTypes can be shorter than the
        // response list.
        paymentMethodsResponse?.paymentMethods?.forEach { paymentMethod -> paymentMethod.paymentType?.let { paymentType -> paymentTypes.add(paymentType) } }

        // Takes the token of the first provider entry for which ql.i_2.v accepts the provider and
        // "BRAINTREE"; if no entry matches, pendingOrderId becomes null.
        pendingOrderId = paymentMethodsResponse?.providerResponse
            ?.firstOrNull { ql.i_2.v(it.provider, "BRAINTREE", false, 2) }
            ?.brainTreeToken
            ?.token

        // An empty list leaves priceCalculations unchanged, but hasPriceCalculations.k(true) still
        // runs.
        if (!paymentTypes.isEmpty()) {
            priceCalculations.k(paymentTypes)
        }

        hasPriceCalculations.k(true)
    } catch (e: Throwable) {
        errorState.l(e)
    }
}

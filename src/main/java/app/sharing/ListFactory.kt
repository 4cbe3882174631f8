/*
 * Builds the fixed payment-methods request that lists, for each provider, the payment type names
 * the app asks for.
 */
package app.sharing

import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.request.PaymentMethodsRequest
import com.app.tgtg.model.remote.payment.request.PaymentMethodsRequestItem

object ListFactory {
    /**
     * The payment types this app can take, by provider: cards and wallets go through Adyen, cards
     * also through Braintree (PaymentFragment tokenizes them with 3-D Secure), vouchers are their own provider.
     */
    @JvmStatic
    fun createPaymentMethodsRequest(): PaymentMethodsRequest {
        // Every PaymentType except VOUCHER goes to Adyen. So CREDITCARD is listed under both Adyen
        // and Braintree, and any newly added type joins Adyen by default.
        val adyenTypes = PaymentType.values().filter { it != PaymentType.VOUCHER }.map { it.name }
        return PaymentMethodsRequest(
            arrayListOf(
                PaymentMethodsRequestItem("ADYEN", adyenTypes),
                PaymentMethodsRequestItem("BRAINTREE", listOf(PaymentType.CREDITCARD.name)),
                PaymentMethodsRequestItem("VOUCHER", listOf(PaymentType.VOUCHER.name)),
            )
        )
    }
}

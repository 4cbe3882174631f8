package app.sharing

import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.request.PaymentMethodsRequest
import com.app.tgtg.model.remote.payment.request.PaymentMethodsRequestItem

object ListFactory {
    /**
     * The payment types this app can take, by provider: cards and wallets go through Adyen,
     * vouchers are their own provider.
     */
    @JvmStatic
    fun createPaymentMethodsRequest(): PaymentMethodsRequest {
        val adyenTypes = PaymentType.values().filter { it != PaymentType.VOUCHER }.map { it.name }
        return PaymentMethodsRequest(
            arrayListOf(
                PaymentMethodsRequestItem("ADYEN", adyenTypes),
                PaymentMethodsRequestItem("VOUCHER", listOf(PaymentType.VOUCHER.name)),
            )
        )
    }
}

/*
 * Sealed base of the checkout states; its two nested variants carry an order id or a
 * PaymentMethods value.
 */
package app.checkout.payment

import com.app.tgtg.model.remote.payment.PaymentMethods

sealed class CheckoutState {
    class OrderCreatedState(val orderId: String) : CheckoutState()
    class PaymentMethodSelectedState(val paymentMethod: PaymentMethods) : CheckoutState()
}

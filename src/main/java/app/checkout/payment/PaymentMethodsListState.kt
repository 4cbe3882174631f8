/*
 * Checkout state that wraps one PaymentMethods response value.
 */
package app.checkout.payment

import com.app.tgtg.model.remote.payment.PaymentMethods

class PaymentMethodsListState(
    val paymentMethods: PaymentMethods,
) : CheckoutState()

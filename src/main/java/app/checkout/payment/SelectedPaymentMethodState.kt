/*
 * Checkout state that wraps one Adyen PaymentMethod object.
 */
package app.checkout.payment

import com.adyen.checkout.components.model.paymentmethods.PaymentMethod

class SelectedPaymentMethodState(
    val paymentMethod: PaymentMethod,
) : CheckoutState()

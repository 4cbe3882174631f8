/*
 * A payment state that carries a single Adyen PaymentMethod with no extra logic.
 */
package app.checkout.payment

import com.adyen.checkout.components.model.paymentmethods.PaymentMethod

class SelectedPaymentMethodState2(
    val paymentMethod: PaymentMethod
) : PaymentState()

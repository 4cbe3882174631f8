/*
 * A payment state that carries one Adyen PaymentMethod and adds no behaviour.
 */
package app.checkout.payment

import com.adyen.checkout.components.model.paymentmethods.PaymentMethod

class ActivePaymentMethodState(
    val paymentMethod: PaymentMethod
) : PaymentState()

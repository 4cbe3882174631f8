/*
 * A payment state that holds one Adyen PaymentMethod and has no other members.
 */
package app.checkout.payment

import com.adyen.checkout.components.model.paymentmethods.PaymentMethod

class PendingPaymentMethodState(
    val paymentMethod: PaymentMethod
) : PaymentState()

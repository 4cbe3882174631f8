/*
 * A payment state that wraps exactly one Adyen PaymentMethod value.
 */
package app.checkout.payment

import com.adyen.checkout.components.model.paymentmethods.PaymentMethod

class StoredPaymentMethodState(
    val paymentMethod: PaymentMethod
) : PaymentState()

/*
 * A payment state that wraps one PaymentMethods value from the app's model.
 */
package app.checkout.payment

import com.app.tgtg.model.remote.payment.PaymentMethods

class PaymentMethodsState(
    val paymentMethods: PaymentMethods
) : PaymentState()

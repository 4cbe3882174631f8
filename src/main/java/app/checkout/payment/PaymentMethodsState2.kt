/*
 * A checkout state that exposes a non-null PaymentMethods value as paymentMethods.
 */
package app.checkout.payment

import com.app.tgtg.model.remote.payment.PaymentMethods

class PaymentMethodsState2(val paymentMethods: PaymentMethods) : CheckoutState()

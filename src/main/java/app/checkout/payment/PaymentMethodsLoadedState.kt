/*
 * A checkout state built from a PaymentMethods value, which may be null.
 */
package app.checkout.payment

import com.app.tgtg.model.remote.payment.PaymentMethods

class PaymentMethodsLoadedState(methods: PaymentMethods?) : CheckoutState()

/*
 * A checkout state for a payment method selection, built from a PaymentMethods value.
 */
package app.checkout.payment

import com.app.tgtg.model.remote.payment.PaymentMethods

class PaymentMethodSelectionState(method: PaymentMethods) : CheckoutState()

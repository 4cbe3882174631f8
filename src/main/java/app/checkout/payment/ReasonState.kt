/*
 * A checkout state that carries a single reason string.
 */
package app.checkout.payment

class ReasonState(val reason: String) : CheckoutState()

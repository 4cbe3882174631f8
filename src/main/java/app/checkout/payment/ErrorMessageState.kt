/*
 * A checkout state that carries a single error message string.
 */
package app.checkout.payment

class ErrorMessageState(val message: String) : CheckoutState()

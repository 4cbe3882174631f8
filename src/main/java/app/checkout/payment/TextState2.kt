/*
 * A checkout state that carries a single text string.
 */
package app.checkout.payment

class TextState2(val text: String) : CheckoutState()

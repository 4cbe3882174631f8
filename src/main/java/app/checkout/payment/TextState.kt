/*
 * Checkout state that carries a plain text string.
 */
package app.checkout.payment

class TextState(
    val text: String,
) : CheckoutState()

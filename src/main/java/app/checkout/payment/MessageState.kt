/*
 * Checkout state that carries a single message string.
 */
package app.checkout.payment

class MessageState(
    val message: String,
) : CheckoutState()

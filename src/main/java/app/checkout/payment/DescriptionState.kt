/*
 * A checkout state that carries one description string.
 */
package app.checkout.payment

class DescriptionState(val description: String) : CheckoutState()

/*
 * Checkout state with no data; all uses share one instance.
 */
package app.checkout.payment

object IdleState : CheckoutState()

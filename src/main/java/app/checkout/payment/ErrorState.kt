/*
 * Checkout state that wraps a Throwable so it can be passed on as a state.
 */
package app.checkout.payment

class ErrorState(
    val error: Throwable,
) : CheckoutState()

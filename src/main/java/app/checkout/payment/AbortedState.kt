/*
 * Checkout state that carries an AbortState value for an aborted checkout.
 */
package app.checkout.payment

import com.app.tgtg.model.remote.order.AbortState

class AbortedState(
    val abortState: AbortState,
) : CheckoutState()

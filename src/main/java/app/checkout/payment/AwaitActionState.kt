/*
 * Checkout state that wraps an Adyen AwaitAction taken from a payment response.
 */
package app.checkout.payment

import com.adyen.checkout.components.model.payments.response.AwaitAction

class AwaitActionState(
    val awaitAction: AwaitAction,
) : CheckoutState()

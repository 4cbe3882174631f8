/*
 * A checkout state that ResumePaymentFlow posts with a payment action of type redirect.
 */
package app.checkout.payment

import com.adyen.checkout.components.model.payments.response.Action

class RedirectActionState(val action: Action) : CheckoutState()

/*
 * A singleton state that ResumePaymentFlow posts when the payment needs reauthorization.
 */
package app.checkout.payment

object ReauthorizationRequiredState : CheckoutState()

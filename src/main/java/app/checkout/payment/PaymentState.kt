package app.checkout.payment

/**
 * A step of the payment itself (methods loaded, one chosen, stored, pending, the payment id),
 * posted on the same status stream as the other checkout states.
 */
abstract class PaymentState : CheckoutState()

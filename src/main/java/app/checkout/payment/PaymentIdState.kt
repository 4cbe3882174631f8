/*
 * A payment state whose only content is an orderId string.
 */
package app.checkout.payment

class PaymentIdState(
    val orderId: String
) : PaymentState()

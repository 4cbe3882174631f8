/*
 * Polls the order state only for a non-null orderId; a null id returns at once.
 */
package app.checkout.payment

private suspend fun EmbeddedCheckoutViewModel.pollCreateOrder(isRetry: Boolean, orderId: String?) {
    pollOrderState(isRetry, orderId ?: return)
}

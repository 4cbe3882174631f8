/*
 * Suspending wrapper that only delegates to fetchPriceCalculations.
 */
package app.checkout.payment

private suspend fun EmbeddedCheckoutViewModel.getPriceCalculationAsync() {
    fetchPriceCalculations()
}

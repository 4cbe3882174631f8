/*
 * Enables biometrics for the payment method, then navigates the payment fragment to the given
 * argument.
 */
package app.checkout2

class ClearPaymentAndNavigateAction(private val fragment: PaymentFragment, private val argument: String) : Function0<Unit> {
    override fun invoke() {
        fragment.paymentViewModel.enableBiometricsForPaymentMethod()
        fragment.navigateTo(argument)
    }
}

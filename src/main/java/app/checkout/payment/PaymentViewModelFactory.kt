/*
 * Lets ViewModelProvider create a PaymentViewModel that needs constructor arguments. It passes in
 * the application, environment, test mode flag, client key and return URL given to this factory.
 * Requests for any other class are rejected.
 */
package app.checkout.payment

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PaymentViewModelFactory(
    private val application: Application,
    private val environment: String,
    private val testMode: Boolean,
    private val clientKey: String,
    private val returnUrl: String
) : ViewModelProvider.Factory {
    /**
     * The isAssignableFrom check makes the unchecked cast hold, because it passes only when
     * PaymentViewModel or one of its supertypes is requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PaymentViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PaymentViewModel(
                application,
                environment,
                testMode,
                clientKey,
                returnUrl
            ) as T
        }
        // Any other requested class fails here rather than returning an object of the wrong type.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}

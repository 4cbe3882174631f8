/*
 * Creates a PaymentDetailViewModel bound to the given Application whenever the requested class can
 * hold one, and throws IllegalArgumentException for any other class.
 */
package app.paymentdetail

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PaymentDetailViewModelFactory(
    private val application: Application
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PaymentDetailViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PaymentDetailViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}

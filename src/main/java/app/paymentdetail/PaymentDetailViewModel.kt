/*
 * Holds the payment detail screen's observable state for the activity to watch.
 * fetchPaymentMethods wraps the fetch extension with loading updates. The delete and fetch
 * extensions in this package write their results into resultFlow and paymentMethodsLiveData.
 * successLiveData and resultFlow are created lazily, on first access, by singleton initializer
 * objects.
 */
package app.paymentdetail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.events.LiveEvent
import android.content.Context
import app.util.DimensionUtils
import com.app.tgtg.model.remote.payment.request.PaymentMethodsRequest
import com.app.tgtg.model.remote.payment.PaymentMethods
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class PaymentDetailViewModel(application: Application) : AndroidViewModel(application) {

    var paymentMethods=ArrayList<PaymentMethods>()
    val successLiveData: LiveData<Any> by lazy { SuccessLiveDataInitializer() }
    /**
     * Each event pairs a success flag with the adapter position of the card that was being
     * deleted.
     */
    val resultFlow: LiveEvent<Pair<Boolean, Int>> by lazy { ResultFlowInitializer() }
    val paymentMethodsLiveData= MutableLiveData<ArrayList<PaymentMethods>>()
    /**
     * Any value closes the payment screen.
     */
    val actionLiveData = MutableLiveData<String>()
    /**
     * True while the payment methods are being fetched.
     */
    val loadingLiveData = MutableLiveData<Pair<Boolean, Int>?>()

    suspend fun fetchPaymentMethods(request: PaymentMethodsRequest) {
        // The flag is reset after the call even when the fetch fails, because the extension
        // catches its own exceptions. The Int is always 0 here.
        loadingLiveData.value = true to 0
        fetchPaymentMethodsCoroutine(request)
        loadingLiveData.value = false to 0
    }

    fun handleError(context: Context, error: Throwable) = DimensionUtils.showError(context, error)

    object SuccessLiveDataInitializer : Lambda<MutableLiveData<Any>>(0), Function0<MutableLiveData<Any>> {
        override fun invoke() = MutableLiveData<Any>()
    }

    object ResultFlowInitializer : Lambda<LiveEvent<Pair<Boolean, Int>>>(0), Function0<LiveEvent<Pair<Boolean, Int>>> {
        override fun invoke() = LiveEvent<Pair<Boolean, Int>>()
    }
}

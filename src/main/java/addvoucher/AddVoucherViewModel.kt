/*
 * Sends a voucher code for the current user and reports the outcome through two one-shot events:
 * added carries the server's response, and error carries any failure of the request. Requests run
 * on the IO scheduler and answer on the main thread.
 */
package addvoucher

import androidx.lifecycle.ViewModel
import api.ApiClient
import app.data.local.UserDataManager
import app.events.LiveEvent
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest
import com.app.tgtg.model.remote.voucher.response.AddVoucherResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AddVoucherViewModel : ViewModel() {
    /** The server's answer to each submitted code; a blank code is answered NOT_VALID without a request. */
    val added = LiveEvent<AddVoucherResponse>()
    val error = LiveEvent<Throwable>()
    private val disposables = CompositeDisposable()

    fun submit(code: String) {
        if (code.isBlank()) {
            added.setValue(AddVoucherResponse())
            return
        }
        disposables.add(
            ApiClient.getInstance().service
                .addVoucher(AddVoucherRequest(UserDataManager.getUser().userId, code.trim()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ added.setValue(it) }, { error.setValue(it) })
        )
    }

    /**
     * Disposing pending requests keeps their callbacks from firing after the view model is gone.
     */
    override fun onCleared() = disposables.clear()
}

/*
 * Click handler for UnlockHiddenStoreActivity. It reads the code field, sends the code through the
 * view model's unlock Single and hands the Boolean to ActionConsumer kind 11. Codes that are empty
 * or only whitespace, and failed requests, all show the same error.
 */
package app.unlock

import android.view.View
import android.widget.EditText
import app.ixnelor.listeners.ActionConsumer
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.UnlockHiddenStoreActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Submits the typed code; a blank code is refused without a request, and the unlock result goes to
 * the unlock screen's result action.
 */
class UnlockClickHandler(private val activity: UnlockHiddenStoreActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        val code = activity.findViewById<EditText>(R.id.textField).text.toString()
        if (code.isBlank()) {
            activity.showError(R.string.unlock_hidden_store_error)
            return
        }
        // The subscription is handed to the activity through addDisposable rather than dropped.
        activity.addDisposable(
            activity.viewModel.unlock(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { unlocked -> ActionConsumer(activity, 11).accept(unlocked) },
                    { activity.showError(R.string.unlock_hidden_store_error) }
                )
        )
    }
}

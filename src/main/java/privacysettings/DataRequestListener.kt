/*
 * Runs the data-export request when invoked as a no-argument callback. It picks an e-mail address,
 * calls exportUserDataCoroutine on the IO dispatcher from the activity's coroutine scope, and then
 * reports the outcome back to the PrivacyActionActivity. Any throwable goes to handleError, and
 * the activity is not finished on that path.
 */
package privacysettings

import app.data.local.UserDataManager
import okhttp3.ResponseBody
import app.util.handleError
import app.util.isNullOrEmptyText
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class DataRequestListener(
    private val activity: PrivacyActionActivity
) : () -> Unit {

    override fun invoke() {
        activity.launch {
            try {
                var email: String? = UserDataManager.companion.getUser().email
                // Fall back to the e-mail held by the view model when the user has none
                if (email.isNullOrEmptyText()) {
                    if (!activity.viewModel.email.isNullOrEmptyText()) {
                        email = activity.viewModel.email
                    }
                }
                // When isNullOrEmptyText still holds after both sources are checked, no request is
                // sent and the activity stays open.
                if (email.isNullOrEmptyText()) {
                    activity.showToast(R.string.generic_err_undefined_error)
                    return@launch
                }
                val re: ResponseBody? = withContext(Dispatchers.IO) { exportUserDataCoroutine(activity, email!!) }
                // A null body shows a generic error toast and then still finishes, without setting
                // a result.
                if (re == null) {
                    activity.showToast(R.string.generic_err_undefined_error)
                } else {
                    // Only a non-null body sets result code 1338 before the activity finishes.
                    activity.setResult(1338)
                }
                activity.finish()
            } catch (e: Throwable) {
                handleError(activity, e)
            }
        }
    }
}

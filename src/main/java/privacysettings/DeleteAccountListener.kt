/*
 * Deletes the account when invoked as a no-argument callback, running deleteUserCoroutine on the
 * IO dispatcher from the activity's coroutine scope. A null body counts as failure and only shows
 * a toast. A non-null body clears the stored user and restarts at LandingActivity in a fresh task,
 * with extras marking the account as deleted.
 */
package privacysettings

import android.content.Intent
import app.data.local.UserDataManager
import okhttp3.ResponseBody
import app.util.handleError
import com.app.tgtg.R
import com.app.tgtg.activities.access.landing.LandingActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class DeleteAccountListener(private val activity: PrivacyActionActivity) : () -> Unit {
    override fun invoke() {
        activity.launch {
            try {
                val re: ResponseBody? = withContext(Dispatchers.IO) { deleteUserCoroutine(activity) }
                // The activity is finished before either outcome is handled, so the toast or the
                // landing start is issued from a finishing activity. An exception thrown by the
                // call skips this finish.
                activity.finish()
                if (re == null) {
                    activity.showToast(R.string.generic_err_undefined_error)
                } else {
                    UserDataManager.companion.clearUser()
                    val intent = Intent(activity, LandingActivity::class.java)
                    // CLEAR_TASK together with NEW_TASK empties the existing back stack, so Back
                    // cannot return to the screens shown before the deletion.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("unauthorized", false)
                    intent.putExtra("deleted", true)
                    intent.putExtra("fromLogout", true)

                    activity.startActivity(intent)
                    activity.overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out)
                    activity.finish()
                }
            } catch (e: Throwable) {
                // Any throwable, including an HTTP error the coroutine rethrows, is passed to
                // handleError.
                handleError(activity, e)
            }
        }
    }
}

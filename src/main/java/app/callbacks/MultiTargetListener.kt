/*
 * Reacts to an app-update check only when kind is 3, and then target must be a SplashActivity or
 * the cast throws ClassCastException. Every other kind, and every other availability value, does
 * nothing.
 */
package app.callbacks

import com.app.tgtg.activities.SplashActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

// Receives the app-update check; [kind] selects the screen in [target].
class MultiTargetListener(val target: Any, val kind: Int) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(info: AppUpdateInfo) {
        when (kind) {
            // An immediate update the user left unfinished is resumed when the splash comes back.
            3 -> {
                val activity = target as SplashActivity
                if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    AppUpdateManagerFactory.create(activity).startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, REQUEST_UPDATE)
                }
            }
        }
    }

    companion object {
        /**
         * The request code that the activity's onActivityResult receives when the restarted update
         * flow returns.
         */
        const val REQUEST_UPDATE = 1101
    }
}

/*
 * Zero-argument action that opens the system notification settings page for this app, clearing the
 * activity's ready flag first.
 */
package app.notificationsettings

import android.content.Intent
import android.provider.Settings
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import kotlin.jvm.internal.Lambda

class OpenNotificationSettingsAction(private val activity: NotificationSettingsActivity) :
    Lambda<Unit>
    (0), () -> Unit {
    override fun invoke() {
        // While ready is false, SyncSwitchIfChangedAction leaves the switch alone.
        activity.ready = false
        val intent = Intent()
        // Above API 25 the platform package extra is sent; older versions get app_package and
        // app_uid extras with the same action.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N_MR1) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        } else {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", activity.packageName)
            intent.putExtra("app_uid", activity.applicationInfo.uid)
        }
        activity.startActivity(intent)
    }
}

/*
 * Opens the system notification settings screen for the activity's own app, passing its package
 * name under both the older extra keys and the provider extra key.
 */
package app.ui.animation

import android.content.Intent
import com.app.tgtg.activities.optin.genericOptIn.OptInActivity

class OpenNotificationSettingsAction(private val activity: OptInActivity) :
    () -> Unit {
    override fun invoke() {
        val intent = Intent()
        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
        intent.putExtra("app_package", activity.packageName)
        intent.putExtra("app_uid", activity.applicationInfo.uid)
        intent.putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
        activity.startActivity(intent)
    }
}

/*
 * Clears the activity's ready flag and always sets the notifications switch to the current system
 * setting, unlike SyncSwitchIfChangedAction.
 */
package app.notificationsettings

import android.widget.Switch
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import kotlin.jvm.internal.Lambda

class SyncSwitchAction(private val activity: NotificationSettingsActivity) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        activity.ready = false
        activity.findViewById<Switch>(R.id.notificationsSwitch).isChecked =
            activity.viewModel.areNotificationsEnabled2(activity)
    }
}

/*
 * Refreshes the notifications switch from the system setting only while the activity's ready flag
 * is set; the other two actions clear it.
 */
package app.notificationsettings

import android.widget.Switch
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import kotlin.jvm.internal.Lambda

class SyncSwitchIfChangedAction(private val activity: NotificationSettingsActivity) : Lambda<Unit>
    (0), () -> Unit {
    override fun invoke() {
        if (activity.ready) {
            activity.findViewById<Switch>(R.id.notificationsSwitch).isChecked =
                activity.viewModel.areNotificationsEnabled2(activity)
        }
    }
}

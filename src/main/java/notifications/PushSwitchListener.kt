/*
 * Handles flips of the push-notification switch on the notification settings screen by comparing
 * each one with the view model's reading of the system state. Only a flip that disagrees with that
 * reading goes further: it sets activity.ready to true and opens a confirmation popup. The popup's
 * positive button, its cancel and its dismissal each run their own action object built on the same
 * activity.
 */
package notifications

import android.widget.CompoundButton
import app.notificationsettings.OpenNotificationSettingsAction
import app.notificationsettings.SyncSwitchAction
import app.notificationsettings.SyncSwitchIfChangedAction
import app.rating.ConfirmPopupBuilder
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity

/**
 * Push notifications are switched in the system settings: a flip that differs from the system
 * state asks to open them, and the switch follows the system state again afterwards.
 */
class PushSwitchListener(private val activity: NotificationSettingsActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked == activity.viewModel.areNotificationsEnabled2(activity)) return
        activity.ready = true
        ConfirmPopupBuilder(activity)
            .setTitle(R.string.push_opt_in_title)
            .setMessage(R.string.push_opt_in_description)
            .setPositiveText(R.string.push_opt_in_btn_positive)
            .setNegativeText(R.string.push_opt_in_btn_negative)
            .setPositiveAction(OpenNotificationSettingsAction(activity))
            .setCancelAction(SyncSwitchAction(activity))
            .setDismissListener(SyncSwitchIfChangedAction(activity))
            .show()
    }
}

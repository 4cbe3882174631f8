/*
 * Forwards each flip of the newsletter switch, with its new checked state, to
 * updateNewsletterSwitch on the held activity; the switch view itself is not read.
 */
package notifications

import android.widget.CompoundButton
import app.notificationsettings.updateNewsletterSwitch
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity

/**
 * Saves the newsletter choice when the switch is flipped.
 */
class NewsletterSwitchListener(private val activity: NotificationSettingsActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        updateNewsletterSwitch(activity, isChecked)
    }
}

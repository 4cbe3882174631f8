/*
 * Takes the activity only for its view model, whose scope runs the server call, so that call is
 * cancelled if the view model is cleared.
 */
package app.notificationsettings

import androidx.lifecycle.viewModelScope
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import app.data.local.AppSettings2
import app.data.local.UserDataManager
import kotlinx.coroutines.launch
import app.tracking.AnalyticsTracker

// Marks the e-mail re-opt-in prompt as seen, stores the choice locally and syncs it to the server.
internal fun updateNewsletterSwitch(activity: NotificationSettingsActivity, checked: Boolean) {
    val viewModel = activity.viewModel
    // The key is prefixed with the user id, so each account keeps its own seen flag.
    AppSettings2.usersettings.edit()
        .putBoolean("${UserDataManager.instance.user.userId}_reOptInEmailSeen", true)
        .apply()

    // Compared before the assignment below, so analytics only hears about real changes.
    if (UserDataManager.instance.user.wantsNewsletter != checked) {
        AnalyticsTracker.setEmailOptIn(checked)
    }
    UserDataManager.instance.user.wantsNewsletter = checked
    viewModel.viewModelScope.launch {
        updateNewsletterRemote()
    }
}

/*
 * Decides where to send the user after startup and publishes the destination as a one-off
 * navigation event. checkNavigation reads the stored user's email and the two constructor flags,
 * and observers of navigationEvents start the activity.
 */
package app.ixnelor.listeners

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.activities.main.MainActivity
import app.data.local.UserDataManager
import navigation.ActivityNavigationEvent
import app.events.LiveEvent
import app.util.StartupAction

class NavigationViewModel(
    val onboarding: Boolean,
    val forceCheck: Boolean
) : ViewModel(
) {

    val navigationEvents = LiveEvent<ActivityNavigationEvent>()

    fun checkNavigation() {
        val email = UserDataManager.instance.user.email
        // An event is emitted only when no email is stored or forceCheck is set; otherwise nothing
        // happens.
        if (email.isNullOrEmpty() || forceCheck) {
            // With onboarding false the location picker opens with IS_ONBOARDING true; with it
            // true, main opens with the discover action.
            if (!onboarding) {
                navigationEvents.setValue(ActivityNavigationEvent(LocationPickerActivity::class.java,
                    bundleOf(
                        Pair(
                            "IS_ONBOARDING", true
                        )
                    )))
            } else {
                navigationEvents.setValue(
                    ActivityNavigationEvent(MainActivity::class.java, bundleOf(Pair("ACTION",
                        StartupAction.FORCE_SHOW_DISCOVER)))
                )
            }
        }
    }
}

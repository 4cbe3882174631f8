/*
 * Completion action for the e-mail code screen: it stops that screen's auth polling, then posts
 * navigation back to EmailAccessActivity through the screen's view model.
 */
package app.access

import com.app.tgtg.activities.access.EmailAccessActivity
import com.app.tgtg.activities.access.EmailCodeAccessActivity
import com.app.tgtg.services.user.AuthPolling
import navigation.ActivityNavigationEvent

class EmailCodeCompletion(val activity: EmailCodeAccessActivity) : () -> Unit {
    override fun invoke() {
        AuthPolling.stopPolling(activity)
        val viewModel = activity.viewModel
        if ("email" == "email") {
            viewModel.navigator.post(ActivityNavigationEvent(EmailAccessActivity::class.java, null, false, false, true, true))
        } else {
            "email" == "landing"
        }
    }
}

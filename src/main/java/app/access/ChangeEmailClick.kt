/*
 * Click handler for the change-email action in a popup on the e-mail code screen: it tracks the
 * event, closes the popup, then leaves the screen as if Back were pressed.
 */
package app.access

import android.view.View
import android.widget.PopupWindow
import com.app.tgtg.activities.access.EmailCodeAccessActivity
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker

class ChangeEmailClick(val window: PopupWindow, val activity: EmailCodeAccessActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        AnalyticsTracker.trackEvent(AnalyticsEvent.ACTION_LOGIN_POLLING_CHANGE_EMAIL)
        window.dismiss()
        activity.onBackPressed()
    }
}

/*
 * Click handler that asks for confirmation before logout. It builds a ConfirmPopupBuilder with a
 * warning-styled positive button whose action is LogoutAction.
 */
package app.profile.actions

import android.view.View

import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity

import app.rating.ConfirmPopupBuilder

class LogoutDialogHandler(private val activity: ProfileActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        ConfirmPopupBuilder(activity).apply {
            setTitle(R.string.logout_alert_dialog_title)
            setPositiveText(R.string.logout_alert_dialog_positive_btn_text)
            setPositiveBackground(R.drawable.button_primary_warning_bg_states)
            setPositiveAction(LogoutAction(activity))
            setNegativeText(R.string.logout_alert_dialog_negative_btn_text)
            // show() comes last so the popup is displayed with every setting applied above.
            show()
        }
    }
}

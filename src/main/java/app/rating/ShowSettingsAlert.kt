/*
 * Click handler that shows a confirmation popup offering to go to settings. Its positive button
 * runs OpenAppSettingsAction for the same error view. The negative button gets text but no action.
 * allCaps is off, so button text keeps its normal case.
 */
package app.rating

import android.app.Activity
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.customview.GenericErrorView
import dagger.hilt.android.internal.managers.FragmentComponentManager

class ShowSettingsAlert(private val errorView: GenericErrorView) : (View) -> Unit {
    override fun invoke(view: View) {
        FragmentComponentManager.findActivity(errorView.context).let {
            ConfirmPopupBuilder(it as Activity).apply {
                setTitle(R.string.generic_error_view_alert_go_to_settings_title)
                setMessage(R.string.generic_error_view_alert_go_to_settings_description)
                setPositiveText(R.string.generic_error_view_alert_go_to_settings_positive_btn)
                setPositiveAction(OpenAppSettingsAction(errorView))
                setNegativeText(R.string.generic_error_view_alert_go_to_settings_negative_btn)
                allCaps = false
                show()
            }
        }
    }
}

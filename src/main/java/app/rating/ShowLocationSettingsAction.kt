/*
 * Click handler that finds the activity behind the error view and asks the LocationManager
 * singleton to open location settings from it.
 */
package app.rating

import android.app.Activity
import android.view.View
import app.data.local.LocationManager
import com.app.tgtg.customview.GenericErrorView
import dagger.hilt.android.internal.managers.FragmentComponentManager

class ShowLocationSettingsAction(private val errorView: GenericErrorView) : (View) -> Unit {
    override fun invoke(view: View) {
        val activity = FragmentComponentManager.findActivity(errorView.context) as Activity
        LocationManager.getInstance(errorView.context).openLocationSettings(activity)
    }
}

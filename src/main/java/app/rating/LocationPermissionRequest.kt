/*
 * Click handler that asks the activity behind the error view for fine location permission with
 * request code 201. It then records in app settings that the request was made.
 */
package app.rating

import android.Manifest
import android.app.Activity
import android.view.View
import androidx.core.app.ActivityCompat
import app.data.local.AppSettings2 as AppSettings
import com.app.tgtg.customview.GenericErrorView
import dagger.hilt.android.internal.managers.FragmentComponentManager

class LocationPermissionRequest(private val errorView: GenericErrorView) : (View) -> Unit {
    override fun invoke(view: View) {
        // The cast to Activity fails if the unwrapped context is not an activity.
        val context = FragmentComponentManager.findActivity(errorView.context)
        ActivityCompat.requestPermissions(
            context as Activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            201 // permission request code
        )
        AppSettings.setLocationPermissionRequested(true)
    }
}

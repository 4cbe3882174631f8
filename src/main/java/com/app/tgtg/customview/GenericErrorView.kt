/*
 * Shows one of several error states, choosing the image, title, message and action button from the
 * kind of ViewEvent passed to showError. The inflated layout supplies errorImage, errorTitle,
 * errorMessage, errorActionBtn and errorView. showError rewrites these in place on each call, so
 * the view keeps whatever the last matching case set. Button listeners do one of three things: run
 * a callback carried by the event, open LocationPickerActivity from the hosting Activity, or pass
 * this view to a permission or settings action chosen from the current location state.
 */
package com.app.tgtg.customview

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import app.data.local.AppSettings2
import app.data.local.LocationManager
import app.rating.LocationPermissionRequest
import app.rating.ShowLocationSettingsAction
import app.rating.ShowSettingsAlert
import app.util.setOnClick
import appdata.ViewEvent
import com.app.tgtg.R
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import dagger.hilt.android.internal.managers.FragmentComponentManager
import kotlinx.android.synthetic.main.generic_error_view.view.*

class GenericErrorView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {

    // Inflating into this layout during construction is what lets the synthetic view properties
    // resolve, so it must happen before any showError call.
    init {
        inflate(context, R.layout.generic_error_view, this)
    }

    // Each case sets only the views it needs. A listener set by an earlier call stays; a case that
    // shows the message or the button sets it visible (and the button clickable) again.
    fun showError(error: ViewEvent) {
        // Retry shows only the image and title. Hiding the button and turning off clickability
        // keeps a listener left from an earlier case from firing.
        if (error is ViewEvent.Retry) {
            errorImage.setImageResource(R.drawable.banana_peel)
            errorTitle.setText(R.string.generic_err_undefined_error)
            errorMessage.visibility = View.GONE
            errorActionBtn.visibility = View.GONE
            errorActionBtn.isClickable = false
        } else if (error is ViewEvent.Cancel) {
            errorImage.setImageResource(R.drawable.carrot_satellite)
            errorTitle.setText(R.string.browse_list_no_internet_title)
            errorMessage.setText(R.string.browse_list_no_internet_message)
            errorMessage.visibility = View.VISIBLE
            errorActionBtn.visibility = View.GONE
            errorActionBtn.isClickable = false
        } else if (error is ViewEvent.ConfirmAction) {
            errorImage.setImageResource(R.drawable.orange_binoculars)
            errorTitle.setText(R.string.browse_list_error_no_results_filter_title)
            errorMessage.setText(R.string.browse_list_error_no_results_filter_message)
            errorMessage.visibility = View.VISIBLE
            errorActionBtn.setText(R.string.browse_list_error_no_results_filter_action_text)
            errorActionBtn.visibility = View.VISIBLE
            errorActionBtn.isClickable = true
            // The listener captures this event and runs its action on each tap.
            errorActionBtn.setOnClick {
                (error as ViewEvent.ConfirmAction).action.invoke()
            }
        } else if (error is ViewEvent.ClickAction) {
            errorImage.setImageResource(R.drawable.orange_binoculars)
            errorTitle.setText(R.string.generic_error_view_no_location_title)
            errorMessage.setText(R.string.generic_error_view_no_location_description)
            errorMessage.visibility = View.VISIBLE
            errorActionBtn.setText(R.string.generic_error_view_no_location_cta)
            errorActionBtn.visibility = View.VISIBLE
            errorActionBtn.isClickable = true
            errorActionBtn.setOnClick {
                (error as ViewEvent.ClickAction).action.invoke()
            }
        } else if (error is ViewEvent.Back) {
            // Back picks its button from the device state: first a missing permission, then
            // location being off. If the permission is held and location is on, no view is changed
            // here and only errorView is made visible below.
            val locationManager = LocationManager.getInstance(context)
            if (!locationManager.hasLocationPermission()) {
                // Android reports no rationale both before the first request and after a refusal
                // with "don't ask again". hasPermissionBeenRequested tells these two cases apart,
                // so this branch covers a refusal where a new prompt would not appear, and the tap
                // goes to ShowSettingsAlert instead of LocationPermissionRequest.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        FragmentComponentManager.findActivity(context) as Activity,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) && AppSettings2.hasPermissionBeenRequested()
                ) {
                    errorImage.setImageResource(R.drawable.donut_map_pin)
                    errorTitle.setText(R.string.generic_error_view_no_gps_title)
                    errorMessage.setText(R.string.generic_error_view_no_gps_description)
                    errorMessage.visibility = View.VISIBLE
                    errorActionBtn.setText(R.string.generic_error_view_no_gps_cta)
                    errorActionBtn.visibility = View.VISIBLE
                    errorActionBtn.isClickable = true
                    errorActionBtn.setOnClick(ShowSettingsAlert(this))
                } else {
                    // The permission was not asked for yet, or a rationale may be shown. The texts
                    // match the branch above, but the tap goes to LocationPermissionRequest.
                    errorImage.setImageResource(R.drawable.donut_map_pin)
                    errorTitle.setText(R.string.generic_error_view_no_gps_title)
                    errorMessage.setText(R.string.generic_error_view_no_gps_description)
                    errorMessage.visibility = View.VISIBLE
                    errorActionBtn.setText(R.string.generic_error_view_no_gps_cta)
                    errorActionBtn.visibility = View.VISIBLE
                    errorActionBtn.isClickable = true
                    errorActionBtn.setOnClick(LocationPermissionRequest(this))
                }
            } else if (!locationManager.isLocationEnabled()) {
                // The permission is held but isLocationEnabled is false, so the button passes this
                // view to ShowLocationSettingsAction.
                errorImage.setImageResource(R.drawable.donut_map_pin)
                errorTitle.setText(R.string.generic_error_view_no_gps_title)
                errorMessage.setText(R.string.generic_error_view_no_gps_description)
                errorMessage.visibility = View.VISIBLE
                errorActionBtn.setText(R.string.generic_error_view_no_gps_cta)
                errorActionBtn.visibility = View.VISIBLE
                errorActionBtn.isClickable = true
                errorActionBtn.setOnClick(ShowLocationSettingsAction(this))
            }
        } else if (error is ViewEvent.Dismiss) {
            errorImage.setImageResource(R.drawable.donut_map_pin)
            errorTitle.setText(R.string.discover_not_live_here_title)
            errorMessage.setText(R.string.browse_list_error_no_results_location_message)
            errorMessage.visibility = View.VISIBLE
            errorActionBtn.setText(R.string.browse_list_error_no_results_location_action_text)
            errorActionBtn.visibility = View.VISIBLE
            errorActionBtn.isClickable = true
            errorActionBtn.setOnClick {
                // Declared locally so the listener can call it on the Activity found from the
                // view's context at tap time. startActivityForResult on that Activity delivers the
                // picker's result, with request code 1212, back to that Activity rather than to
                // this view.
                fun Activity.openChangeLocation() {
                    val intent = Intent(this, LocationPickerActivity::class.java)
                    intent.putExtra("IS_ONBOARDING", false)
                    startActivityForResult(intent, 1212)
                    // overridePendingTransition must follow startActivity directly so the slide-up
                    // animation applies to this launch.
                    overridePendingTransition(R.anim.slide_in_from_bottom_to_top, R.anim.stay)
                }

                (FragmentComponentManager.findActivity(context) as Activity).openChangeLocation()
            }
        } else if (error is ViewEvent.Refresh) {
            errorImage.setImageResource(R.drawable.donut_map_pin)
            errorTitle.setText(R.string.browse_list_error_no_location_selected_title)
            errorMessage.setText(R.string.browse_list_error_no_location_selected_message)
            errorMessage.visibility = View.VISIBLE
            errorActionBtn.setText(R.string.browse_list_error_no_location_selected_action_text)
            errorActionBtn.visibility = View.VISIBLE
            errorActionBtn.isClickable = true
            // Same picker launch as Dismiss; only the texts differ.
            errorActionBtn.setOnClick {
                fun Activity.openChangeLocation() {
                    val intent = Intent(this, LocationPickerActivity::class.java)
                    intent.putExtra("IS_ONBOARDING", false)
                    startActivityForResult(intent, 1212)
                    overridePendingTransition(R.anim.slide_in_from_bottom_to_top, R.anim.stay)
                }

                (FragmentComponentManager.findActivity(context) as Activity).openChangeLocation()
            }
        } else if (error is ViewEvent.ActionHolder) {
            // Unlike Retry, the message is hidden while the button is shown, and tapping it runs
            // the event's action.
            errorImage.setImageResource(R.drawable.banana_peel)
            errorTitle.setText(R.string.generic_err_undefined_error)
            errorMessage.visibility = View.GONE
            errorActionBtn.setText(R.string.generic_error_view_no_location_cta)
            errorActionBtn.visibility = View.VISIBLE
            errorActionBtn.isClickable = true
            errorActionBtn.setOnClick {
                (error as ViewEvent.ActionHolder).action.invoke()
            }
        }
        // Runs after every branch, including a Back case that changed nothing and any ViewEvent
        // type not listed; in those cases the previous content is what gets shown.
        errorView.visibility = View.VISIBLE
    }

    companion object {
        const val NO_ERROR = 0
    }
}

/*
 * Hosts the location picker screen. It picks a map view implementation from a stored Google Play
 * availability flag, hands that view to a presenter along with a model and a navigator, and
 * forwards the view's lifecycle callbacks (onStart to onDestroy, saved state and low memory) to
 * it. Permission grants, location-settings results and back presses are turned into presenter
 * calls. onCreate must run before any other method because it assigns presenter.
 */
package com.app.tgtg.activities.locationpicker

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import com.app.tgtg.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.data.local.AppSettings2
import app.data.local.LocationManager
import app.location.picker.ActionDialogHost
import app.ui.actions.LocationPickerActivity2
import app.locationpicker.LocationNavigatorImpl
import app.locationpicker.LocationPickerMapView
import app.locationpicker.LocationPickerModel
import app.locationpicker.LocationPickerPresenter
import app.locationpicker.LocationPickerPresenter2
import app.ui.BaseActivity
import app.util.DimensionUtils

class LocationPickerActivity : BaseActivity() {

    /**
     * Assigned in onCreate; using it before then throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: LocationPickerPresenter
    /**
     * When this is null, the permission paths treat location as enabled and go straight to the
     * presenter.
     */
    private var locationHelper: LocationManager? = null
    private var pickerView: LocationPickerMapView? = null
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // The flag defaults to false, so ActionDialogHost is used when the setting is missing.
        // Whichever view is chosen is cast to View below, so it must be a View subclass.
        pickerView = if (AppSettings2.appsettings.getBoolean("_googlePlayAvailable", false)) {
            LocationPickerActivity2(this, savedInstanceState)
        } else {
            ActionDialogHost(this, savedInstanceState)
        }

        setContentView(pickerView as View)
        val model = LocationPickerModel(this)
        // pickerView was assigned just above from an if/else that constructs an object on both
        // paths, so the !! here finds a value.
        presenter = LocationPickerPresenter2(
            pickerView!!,
            model,
            LocationNavigatorImpl(this)
        )
        locationHelper = LocationManager.getInstance(this)
        // The IS_ONBOARDING extra defaults to false. It reaches the presenter before start() runs.
        presenter.setLoading(
            intent.getBooleanExtra(
                "IS_ONBOARDING"
                , false
            )
        )
        presenter.start()
        DimensionUtils.setStatusBarColor(
            window,
            this,
            android.R.color.white
        )
        setupToolbar()
    }

    override fun onStart() {
        super.onStart()
        pickerView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        pickerView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        pickerView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        pickerView?.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        pickerView?.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState)
    }


    override fun onDestroy() {
        super.onDestroy()
        pickerView?.onDestroy();
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first result is read, since ensureLocationPermission requests a single
        // permission. An empty array, as when the request is interrupted, falls through to the
        // denial branch.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (locationHelper == null || locationHelper!!.isLocationEnabled()) {
                presenter.onLocateMe()
            } else {
                locationHelper!!.requestEnableLocation(this)
            }
        } else if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            if (AppSettings2.hasAskedForLocation()) {
                presenter.onMyLocationClicked()
            } else {
                AppSettings2.setAskedForLocation(true)
            }
        }
    }

    fun ensureLocationPermission() {
        // 0 is the value of PackageManager.PERMISSION_GRANTED. Request code 1 is not inspected in
        // onRequestPermissionsResult. With permission already granted and location on, this calls
        // onMapClicked rather than onLocateMe.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            androidx.core.app.ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                1
            )
        } else if (locationHelper == null || locationHelper!!.isLocationEnabled()) {
            presenter.onMapClicked()
        } else {
            locationHelper!!.requestEnableLocation(this)
        }
    }

    override fun onBackPressed() {
        DimensionUtils.hideKeyboard(this)
        // This is false when the view or its sheet behavior is null.
        val isBottomSheetOpened = pickerView?.getSheetBehavior()?.state == BottomSheetBehavior.STATE_EXPANDED
        // An expanded sheet is always collapsed by clearing markers first. Otherwise onboarding
        // defers to the presenter, and other entries close with a slide-down animation.
        if (presenter.isFromOnboarding()) {
            if (isBottomSheetOpened) {
                pickerView?.clearMarkers()
            } else {
                presenter.onBack()
            }
        } else {
            if (isBottomSheetOpened) {
                pickerView?.clearMarkers()
            } else {
                finish()
                overridePendingTransition(
                    R.anim.stay,
                    R.anim.slide_out_from_top_to_bottom
                )
            }
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        pickerView?.onLowMemory()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("LocationPicker", "RequestCode -> $requestCode  ResultCode -> $resultCode")
        // Only request code 222 paired with -1, the value of Activity.RESULT_OK, restarts
        // locating. Other results are only logged.
        if (requestCode == 222 && resultCode == -1) {
            presenter.onLocateMe()
        }
    }
}

/*
 * Reads the last known location only when permission is granted, then fetches the store through
 * getStore on the IO dispatcher. It stores the result in the view model, builds the display and
 * header, and clears the loading state. Any failure ends the screen unless the activity is already
 * finishing or destroyed.
 */
package app.store.view

import android.widget.TextView
import android.widget.Toast
import app.data.local.LocationManager
import app.di.Navigator
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.util.setVisible
import com.app.tgtg.R
import com.app.tgtg.activities.storeview.StoreViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads store info with location (if permitted), updates ViewModel, and refreshes display.
 *
 * @param silent when true, no error toast is shown if loading fails.
 */
suspend fun StoreViewActivity.loadStore(storeId: String, storeName: String, silent: Boolean) {
    try {
        val locationManager = LocationManager.instance(this)
        val latLngInfo = if (locationManager.hasPermission()) locationManager.getLastKnownLocation() else null
        // With no location, either because permission is missing or none is known, the distance
        // view is hidden before the request is made.
        if (latLngInfo == null) {
            findViewById<TextView>(R.id.distance).setVisible(false)
        }

        val viewModel = storeInfoViewModel()
        val storeInformation = withContext(Dispatchers.IO) { getStore(storeId, latLngInfo) }
        viewModel.storeInfo = storeInformation
        storeDisplay = StoreViewActivity.createStoreDisplay(this, storeInformation, storeName)
        updateHeader(storeInformation)

        loadingPopup?.dismissLoading()
        isLoading = false

        AnalyticsTracker.Analytics.trackEvent(AnalyticsEvent.SCREEN_STORE)
    } catch (e: Throwable) {
        if (!this.isFinishing && !this.isDestroyed) {
            if (!silent) {
                Toast.makeText(this, getString(R.string.generic_err_undefined_error), Toast.LENGTH_SHORT).show()
            }
            // A root activity has nothing beneath it to return to, so the main activity is started
            // instead of simply finishing.
            if (this.isTaskRoot) {
                Navigator.startMainActivity(this)
            } else {
                finish()
            }
        }
    }
}

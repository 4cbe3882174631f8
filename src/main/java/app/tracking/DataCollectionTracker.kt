/*
 * Switches Firebase analytics collection on or off from the stored consent's basic flag.
 */
package app.tracking

import app.data.local.AppSettings2
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Applies the data-collection consent stored on the device to the analytics SDK after a login.
 */
object DataCollectionTracker {
    fun track() {
        // With no application context yet, nothing is changed.
        val context = AppSettings2.applicationContext ?: return
        val consent = AppSettings2.dataCollectionConsent()
        // Any exception from the SDK is swallowed, leaving collection as it was.
        try {
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(consent.basic)
        } catch (e: Exception) {
        }
    }
}

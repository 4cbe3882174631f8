/*
 * Helpers for the tracking consent screen: a click listener that reveals the settings section, and
 * a view model extension that fills it.
 */
package ui

import android.view.View
import app.data.local.UserDataManager
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel
import databinding.TrackingConsentViewBinding

/** Opens the consent settings: the switches and the save button take the place of accept and settings. */
class DetailClickListener(
    private val activity: TrackingConsentActivity,
    private val binding: TrackingConsentViewBinding
) : View.OnClickListener {
    override fun onClick(v: View?) {
        binding.settingsLayout.visibility = View.VISIBLE
        binding.acceptButton.visibility = View.GONE
        binding.settingsButton.visibility = View.GONE
    }
}

/** Starts the switches from the choices the signed-in user already gave. */
fun TrackingConsentViewModel.loadConsentSettings() {
    val user = UserDataManager.getUser()
    // Does nothing while no settings are loaded; otherwise the marketing flag is copied from the
    // stored user and the same object is assigned back so it goes out as a new value.
    trackingSettings.value?.let {
        it.isMarketingAllowed = user.allowMarketingDataCollection
        trackingSettings.value = it
    }
}

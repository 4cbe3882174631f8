/*
 * Runs a "next" button's click by its action code against a target that it casts. 0 shows a
 * DebugPopUpWindow, 1 moves the onboarding pager on, 5 backs out of the privacy action screen, and
 * 6 records the tracking opt-in. Any other code does nothing. A target of the wrong type throws
 * ClassCastException.
 */
package app.landing

import android.view.View
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity
import onboarding.OnboardingFragment
import util.nextPage

// Click listener of "next" buttons; [action] selects which handler runs on [target].
class NextClickListener(val target: Any, val action: Int = 0) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> (target as app.rating.DebugPopUpWindow).show()
            // When the fragment's binding or pager is null, the safe calls skip the page change.
            1 -> (target as OnboardingFragment).binding?.onboardingViewPager?.nextPage()
            // Cancel on the privacy request screen backs out of it; nothing is sent.
            5 -> (target as PrivacyActionActivity).onBackPressed()
            // Saves the consent as chosen on the settings switches.
            6 -> { val activity = target as TrackingConsentActivity
                // Sets marketing consent to true and stamps the consent and opt-in times, then
                // marks app-start acceptance when the screen came from app start. Tracking starts
                // and the analytics event goes out before completeConsent runs last.
                activity.viewModel.setMarketingConsent(true)
                activity.viewModel.updateConsentTimestamp()
                activity.viewModel.updateOptInTimestamp()
                if (activity.viewModel.isFromAppStart()) activity.viewModel.consentScreenAccepted()
                activity.initialiseAllTracking()
                AnalyticsTracker.trackEventWithProperty(AnalyticsEvent.ACTION_TRACKING_OPTIN, "Opt_In", "Selection")
                activity.completeConsent()
            }
        }
    }
}

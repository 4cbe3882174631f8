/*
 * Opens the tracking consent screen from the privacy screen, using a right-to-left slide.
 */
package app.privacy

import android.content.Intent
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity

class TrackingConsentAction(private val activity: PrivacyActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.startActivity(Intent(activity, TrackingConsentActivity::class.java))
        // Must come after startActivity, because the override applies to the transition that was
        // just started.
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }
}

/*
 * Opens a careers web page when clicked. It finds the Activity behind the card's context, reads
 * the careers URL from user settings, records an analytics event and starts a view intent for that
 * URL.
 */
package app.discover3

import android.content.Intent
import android.net.Uri
import android.view.View
import app.data.local.UserDataManager
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.ui.BaseActivity
import dagger.hilt.android.internal.managers.FragmentComponentManager
import kotlin.jvm.internal.Lambda

class CareersLinkClick(val ratingCard: CareersCardView): Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(p1: View) {
        (FragmentComponentManager.findActivity(ratingCard.context) as BaseActivity).apply {
            // A null URL makes the click do nothing, so no event is tracked and nothing opens.
            UserDataManager.userSettings.careersUrl?.let { url ->
                AnalyticsTracker.trackEvent(AnalyticsEvent.ACTION_CAREERS)
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
    }

}

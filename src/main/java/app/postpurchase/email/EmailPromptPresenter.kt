/*
 * Drives the post-purchase email prompt. start fills in the screen texts and logs the screen view.
 * The positive button checks the typed email, shows an error or sends it in a coroutine, then
 * opens the pending destinations. Skip opens the same destinations without sending anything.
 */
package app.postpurchase.email

import android.view.View

import app.navigation.ActivityInfo
import app.navigation.Navigator
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.util.DimensionUtils

import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.email.EmailPromptView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EmailPromptPresenter(val view: EmailPromptView2,
                           val model: EmailModel,
                           val activityInfo: ActivityInfo,
                           val receiptId: String,
                           val destinations: ArrayList<String>,
                           val scope: CoroutineScope) : EmailPresenter {

    override fun positiveBtnClicked() {
        var isEntryValid = true
        val email = view.getEnteredEmail()
        // An empty or invalid address shows the error text and stops; nothing is sent.
        if (email.isEmpty() || DimensionUtils.isInvalidEmail(
                email
            )
        ) {
            isEntryValid = false
            (view as EmailPromptView).tvError.text =
                view.ctx.getString(R.string.postpurchase_email_promt_error_valid_email)
            view.tvError.visibility = View.VISIBLE
        } else {
            (view as EmailPromptView).tvError.visibility = View.GONE
        }
        if (isEntryValid) {
            // Navigation and the accepted event run only after updateUser returns, inside scope.
            scope.launch {
                (model as EmailPromptModel).updateUser(email, receiptId)
                // Passes a new copy of the destinations list, not the stored one.
                Navigator.openDestinations(activityInfo.activity, activityInfo.info, ArrayList(destinations))
                AnalyticsTracker.trackEvent(AnalyticsEvent.ACTION_EMAIL_POST_PURCHASE_ACCEPTED)
            }
        }
    }

    override fun onSkipButtonClicked() {
        // Skipping logs no event.
        Navigator.openDestinations(activityInfo.activity, activityInfo.info, ArrayList(destinations))
    }

    /**
     * Must be called before the screen is shown so the title, hint and skip text are set.
     */
    override fun start() {
        view.setTitle(R.string.postpurchase_email_promt_title)
        view.setHint(R.string.postpurchase_email_promt_hint)
        view.setSkipBtnText(R.string.postpurchase_email_promt_skip_button)
        AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_POST_PURCHASE_EMAIL)
    }
}

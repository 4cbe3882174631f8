/*
 * Shows post-purchase prompts one at a time. The head of the list replaces the activity's content
 * and the tail goes on, the list shrinking until the activity closes.
 */
package navigation

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.drarefen.DrareFenRepositoryHolder
import app.navigation.ActivityInfo
import app.postpurchase.email.EmailPromptModel
import app.postpurchase.email.EmailPromptPresenter
import app.ui.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.email.EmailPromptView
import com.app.tgtg.activities.postpurchase.phone.PhonePromptPresenter
import com.app.tgtg.activities.postpurchase.phone.PhonePromptView

/**
 * Shows the first post-purchase prompt of destinations in place of the screen's content; each
 * prompt goes on with the rest, and an empty list closes the screen.
 */
fun navigateToDestinations(activity: Activity, receiptId: String?, destinations: ArrayList<String>) {
    val next = destinations.firstOrNull()
    if (next == null) {
        activity.finish()
        activity.overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        return
    }
    // Copied into a new list because subList is only a view of destinations, and the prompts keep
    // and pass on their own tail.
    val remaining = ArrayList(destinations.subList(1, destinations.size))
    // The activity must be a ComponentActivity for the scope and a BaseActivity for the phone
    // prompt, or the cast throws.
    val scope = (activity as ComponentActivity).lifecycleScope
    // Unknown names are skipped. For example, ["X", "PHONE_PROMPT"] recurses with ["PHONE_PROMPT"]
    // and shows the phone prompt with an empty tail.
    when (next) {
        "EMAIL_PROMPT" -> {
            val view = EmailPromptView(activity)
            view.listener = EmailPromptView.Listener { navigateToDestinations(activity, receiptId, remaining) }
            // A null receipt id reaches the email presenter as an empty string.
            view.setPresenter(EmailPromptPresenter(view, EmailPromptModel(activity), ActivityInfo(activity, receiptId), receiptId ?: "", remaining, scope))
            activity.setContentView(view)
        }
        "PHONE_PROMPT" -> {
            val view = PhonePromptView(activity)
            view.setPresenter(PhonePromptPresenter(view, DrareFenRepositoryHolder(activity as BaseActivity), ActivityInfo(activity, receiptId), remaining, scope))
            activity.setContentView(view)
        }
        else -> navigateToDestinations(activity, receiptId, remaining)
    }
}

/*
 * Opens the contact screen for a bad order experience when invoked as a view click handler. It
 * builds entry data from the host fragment's order, starts ContactUsActivity for a result, and
 * applies a slide-in transition.
 */
package app.discover3

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import app.feedback.reasons.ContactTopic
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData
import dagger.hilt.android.internal.managers.FragmentComponentManager

class BadOrderContactClickListener(private val button: Button,
                                   private val host: DiscoverFragment) : (View) -> Unit {

    override fun invoke(it: View) {
        // The button's context may be a wrapper, so the Activity is found through findActivity
        // rather than by casting the context directly.
        val activity = FragmentComponentManager.findActivity(button.context) as Activity
        val contactUsData = ContactUsEntryData(
            ContactTopic.BAD_ORDER_EXPERIENCE, true, host.order, true,
            "order"
        )

        val intent = Intent(activity, ContactUsActivity::class.java)
        intent.putExtra("entryData", contactUsData)

        activity.startActivityForResult(intent, 1000)

        activity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        )
    }
}

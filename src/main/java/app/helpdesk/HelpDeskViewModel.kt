/*
 * Turns help-desk screen actions into listener calls. contactUs picks a contact-form entry from
 * the category, and action picks a destination from the question's actionType. Both need
 * repository set first, or they do nothing.
 */
package app.helpdesk

import androidx.lifecycle.ViewModel

import app.data.local.UserDataManager
import app.feedback.reasons.ContactTopic
import app.helpdesk2.ContactUsListener
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData

import com.app.tgtg.activities.helpdesk.model.HelpDeskCategory
import com.app.tgtg.activities.helpdesk.model.HelpDeskQuestion

class HelpDeskViewModel :
    ViewModel() {
    var repository: ContactUsListener? = null
    var category: HelpDeskCategory? = null
    var question: HelpDeskQuestion? = null

    /** Order questions without an order first ask for one; the rest open the contact form. */
    fun contactUs() {
        // Both repository and category must be set, or nothing happens.
        val listener = repository ?: return
        val current = category ?: return
        // Only the "my_order" featured option looks at the category's order. Any other value,
        // including null, opens the general-question form.
        if (current.featuredOption == "my_order") {
            val order = current.order
            if (order == null) {
                listener.onRetry()
            } else {
                // The attached order goes with the bad-order-experience topic and the "order"
                // label.
                listener.onEntryClicked(ContactUsEntryData(ContactTopic.BAD_ORDER_EXPERIENCE, false, order, false, "order"))
            }
        } else {
            listener.onEntryClicked(ContactUsEntryData(reason = ContactTopic.CONSUMER_GENERAL_QUESTION))
        }
    }

    /** The answer's button, chosen by the question's buttonPos. */
    fun action() {
        val listener = repository ?: return
        // Only actionType values 6 to 10 do anything. A null question or any other value does
        // nothing.
        when (question?.actionType) {
            6 -> listener.onEntryClicked(ContactUsEntryData(reason = ContactTopic.STORE_SUGGESTION))
            7 -> listener.onSubmit()
            // The careers and education URLs are read from the user settings each time the button
            // is tapped.
            8 -> listener.onMessageSent("careers", UserDataManager.getUserSettings().careersUrl, R.string.helpdesk_btn_go_to_career_site)
            9 -> listener.onMessageSent("education", UserDataManager.getUserSettings().educationUrl, R.string.helpdesk_btn_go_to_education_site)
            10 -> listener.onCancel()
        }
    }
}

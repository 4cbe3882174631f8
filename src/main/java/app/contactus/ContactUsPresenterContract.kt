/*
 * Events the contact form's view reports to its presenter: lifecycle attach and detach, text
 * edits, topic, reason and receipt selections, and taps. The click and text lambdas call these
 * methods through the fragment's presenter field.
 */
package app.contactus

import app.feedback.reasons.ContactReason
import app.feedback.reasons.ContactTopic
import com.app.tgtg.model.remote.Order

interface ContactUsPresenterContract {
    fun onViewAttached()

    fun onViewDetached()

    fun onMessageChanged(message: String)

    fun onTopicSelected(topic: ContactReason)

    fun onReasonSelected(reason: ContactTopic)

    fun onReceiptSelected(receipt: Order)

    fun onSubmitClicked(enabled: Boolean)

    fun onEmailChanged(email: String)

    fun onEmailEditClicked()

    fun onAttachmentClicked()

    fun onItemSelected(position: Int)

    fun onAddAttachmentClicked()

    fun onNavigationBack()

    fun onOrderSpinnerTitleClicked()
}

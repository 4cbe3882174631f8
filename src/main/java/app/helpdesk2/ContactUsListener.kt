package app.helpdesk2

import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData

/**
 * Callbacks from the contact-us screen: entry taps, sending, cancel, submit and retry.
 */
interface ContactUsListener {

    fun onEntryClicked(entry: ContactUsEntryData)
    /**
     * Passes the subject, the message text and the order id the message is about.
     */
    fun onMessageSent(subject: String, message: String, orderId: Int)
    fun onCancel()

    fun onSubmit()
    fun onRetry()
}

package app.helpdesk2

import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData

/**
 * Callbacks from the contact-us screen: entry taps, sending, cancel, submit and retry.
 */
interface ContactUsListener {

    fun onEntryClicked(entry: ContactUsEntryData)
    /**
     * Opens the web page of the given type and URL under the given title.
     */
    fun onMessageSent(type: String?, url: String?, titleRes: Int)
    fun onCancel()

    fun onSubmit()
    fun onRetry()
}

/*
 * Navigation actions the contact form can request; ContactUsNavigator carries them out through
 * activity launches.
 */
package app.contactus

import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse

interface ContactUsNavigation {
    fun openAttachmentPicker()

    fun openEditEmail()

    fun openAutoRefund(response: ConsumerSupportResponse)

    fun finishWithResult()
}

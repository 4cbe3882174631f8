/*
 * The surface the contact-form presenter drives: section visibility and enabled toggles, spinner
 * contents and selections, loading, success, error and toast feedback, and attachment previews.
 * The presenter writes state through these calls. It reads the entered message, the email and the
 * selected receipt back on demand.
 */
package app.contactus

import android.net.Uri
import androidx.annotation.StringRes
import app.feedback.reasons.ContactReason
import app.feedback.reasons.ContactTopic
import mvp.MvpView
import com.app.tgtg.model.remote.Order

interface ContactUsView : MvpView<ContactUsPresenterContract> {
    var emailFieldsVisible: Boolean

    /**
     * Read-only: the presenter can fetch the current text but can change it only through
     * clearMessage.
     */
    val message: String

    val enteredEmail: String

    fun showToastMessage(@StringRes resId: Int)

    fun setShowLoading(show: Boolean)

    fun clearMessage()

    fun setAttachmentSectionVisible(visible: Boolean)

    fun setAddAttachmentButtonVisible(visible: Boolean)

    fun showSuccess()

    fun closeScreen()

    fun setToolbarTitle(@StringRes resId: Int)

    fun clearAttachments()

    fun addAttachmentPreview(uri: Uri)

    fun setHelperBoxTitle(@StringRes resId: Int)

    fun setHelperBoxDescription(@StringRes resId: Int)

    fun setTopicSpinnerTitle(@StringRes resId: Int)

    /**
     * Declared as vararg, so topics can be passed one by one or as an array spread with *.
     */
    fun setTopics(vararg topics: ContactReason)

    fun setTopic(topic: ContactReason)

    fun setTopicSectionVisible(visible: Boolean)

    fun setReasonSpinnerTitle(@StringRes resId: Int)

    fun setReasons(vararg reasons: ContactTopic)

    fun setReason(reason: ContactTopic)

    fun setReceipt(receipt: Order?)

    /**
     * Elements may be null, which matches setReceipt, since that also accepts null.
     */
    fun setReceipts(receipts: List<Order?>)

    fun setReasonSectionVisible(visible: Boolean)

    fun setMessageSectionVisible(visible: Boolean)

    /**
     * Opens the spinner chosen by itemType with the string resource promptRes as its prompt.
     */
    fun selectSpinnerItem(promptRes: Int, itemType: SupportItemType)

    fun setContactInfoSectionVisible(visible: Boolean)

    fun setSubmitButtonEnabled(enabled: Boolean)

    fun showErrorDialog(type: ContactUsView2.PostSendState)

    fun openAttachmentPicker()

    fun setAttachmentsEnabled(enabled: Boolean)

    fun getSelectedReceipt(includeAllOption: Boolean, isRequired: Boolean): Order?

    fun showValidationError(@StringRes resId: Int)

    fun showAttachmentError(@StringRes resId: Int)

    fun setEmailFieldsEnabled(enabled: Boolean)

    fun showSubmitProgress()

    fun showSubmitSuccess()

    fun setFormVisible(visible: Boolean)

    fun setFormEnabled(enabled: Boolean)

    fun hideKeyboard()

    fun showNoReceiptsMessage()

    fun setInputEnabled(enabled: Boolean)

    fun showHelperBox()
}

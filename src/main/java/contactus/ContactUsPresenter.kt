/*
 * Drives a support contact form. The init block sets up the view's sections. For entries other
 * than a general question or a store suggestion, it also loads the user's orders in a coroutine
 * and pre-selects the reason, topic and order taken from entryData. The listener overrides keep
 * the chosen reason, topic, order and attachments in private fields and switch view sections and
 * the submit button to match. Submission goes through onViewDetached, which picks the business or
 * consumer path by supportType. Each network call validates the token first and retries once after
 * a successful refresh on HTTP 401.
 */
package contactus

import android.net.Uri
import android.os.Handler
import android.util.Log
import app.callbacks.DeferredUiAction
import app.contactus.ContactUsNavigation
import app.contactus.ContactUsPresenterContract
import app.contactus.ContactUsView
import app.contactus.ContactUsView2
import app.contactus.SupportItemType
import app.contactus.SupportRepository
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsModel
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.support.RefundType
import com.app.tgtg.model.remote.support.request.BusinessSupportRequest
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import app.data.local.UserDataManager
import app.feedback.reasons.ContactReason
import app.feedback.reasons.ContactTopic
import app.feedback.reasons.FeedbackCategory
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.util.DimensionUtils
import app.util.TokenUtil
import app.util.isHttpStatus

/**
 * Constructing the presenter has side effects: init registers it with the view and may start a
 * coroutine on scope right away.
 */
class ContactUsPresenter(
    private val entryData: ContactUsEntryData,
    private val scope: CoroutineScope,
    private val model: SupportRepository,
    val view: ContactUsView,
    private val navigator: ContactUsNavigation
) : ContactUsPresenterContract {

    /**
     * Cleared on every reason selection and shrunk by index in onItemSelected. When it is
     * non-empty, its contents are uploaded before a consumer request is sent.
     */
    val attachments = ArrayList<Uri>()
    /**
     * Read once at construction; it supplies the reason list for the view and selects the business
     * or consumer submit path.
     */
    private val supportType = entryData.supportType

    private var order: Order? = null
    private var reason: ContactTopic? = null
    private var topic: ContactReason? = null
    /**
     * True when the stored user had no email at the last reason selection without topics; the
     * submit button then also requires a non-blank entered email.
     */
    private var emailEmpty = false
    /**
     * Only ever set to true in this class; once set, onSubmitClicked refuses a blank message.
     */
    private var messageVisible = false

    // INIT : Initial setup of the view
    init {
        view.setPresenter(this)
        view.setToolbarTitle(R.string.contact_us_toolbar_title)
        view.setReasonSpinnerTitle(R.string.contact_us_reason_spinner_title)
        view.setTopicSpinnerTitle(R.string.contact_us_topic_spinner_title)
        view.setTopicSectionVisible(false)
        view.getSelectedReceipt(false, false)
        view.setContactInfoSectionVisible(false)
        view.setMessageSectionVisible(false)
        view.setAttachmentSectionVisible(false)
        // The general question and store suggestion branches set up the form without loading
        // orders; every other reason, including null, goes through the else branch.
        when (entryData.reason) {
            ContactTopic.CONSUMER_GENERAL_QUESTION -> {
                view.setShowLoading(false)
                view.clearAttachments()
                view.setHelperBoxTitle(R.string.contact_us_helper_box_general_title)
                view.setHelperBoxDescription(R.string.contact_us_helper_box_general_description)
                view.showSubmitProgress()
                // onReasonSelected runs before the view is told the reason, so topic, order and
                // attachments are reset first; urgent entries hide the reason picker so it cannot
                // be changed.
                entryData.reason?.let {
                    onReasonSelected(it)
                    view.setReason(it)
                    if (entryData.isUrgent) {
                        view.setReasonSectionVisible(false)
                    }
                }
            }
            ContactTopic.STORE_SUGGESTION -> {
                view.setShowLoading(false)
                view.clearAttachments()
                view.setHelperBoxTitle(R.string.contact_us_helper_box_suggest_a_store_title)
                view.setHelperBoxDescription(R.string.contact_us_helper_box_suggest_a_store_description)
                view.showSubmitProgress()
                entryData.reason?.let {
                    onReasonSelected(it)
                    view.setReason(it)
                    if (entryData.isUrgent) {
                        view.setReasonSectionVisible(false)
                    }
                }
            }
            else -> {
                // The loading indicator stays on until the coroutine below turns it off after
                // applying all preselections.
                view.setShowLoading(true)
                view.hideKeyboard()
                view.setHelperBoxTitle(R.string.contact_us_helper_box_order_title)
                view.setHelperBoxDescription(R.string.contact_us_helper_box_order_description)
                scope.launch {
                    val receipts = model.getOrders()
                    view.setReceipts(receipts)
                    if (receipts.isNotEmpty()) {
                        view.setReasons(*supportType.reasons)
                        view.setAttachmentSectionVisible(true)
                        // When no order was passed, entryData.message is matched against order
                        // ids; for example, message "123" selects the receipt whose orderId is
                        // "123".
                        if (!entryData.message.isNullOrBlank() && entryData.order == null) {
                            entryData.order = receipts.find { it.orderId == entryData.message }

                            // If the order associated to the given order ID doesn't exist, we consider the request to be a general one
                            if (entryData.order == null) {
                                entryData.reason = null
                                entryData.subReason = null
                                entryData.isUrgent = false
                                entryData.isSupportTicket = false
                            }
                        }
                    } else {
                        // Without any receipt to associate, the interaction is treated as a general request
                        view.showNoReceiptsMessage()
                        // Posts the DeferredUiAction on the current thread's Looper after 200 ms.
                        Handler().postDelayed(DeferredUiAction(this@ContactUsPresenter, 12), 200)
                        // Forcing this reason makes the block below select the general question as
                        // if it had been passed in.
                        entryData.reason = ContactTopic.CONSUMER_GENERAL_QUESTION
                        entryData.subReason = null
                    }

                    // The order of steps matters: onReasonSelected clears topic and order, and
                    // onTopicSelected may replace order, so reason goes first, then topic, then
                    // the receipt, to keep later choices from being wiped.
                    entryData.reason?.let {
                        onReasonSelected(it)
                        view.setReason(it)

                        if (entryData.isUrgent) {
                            view.setReasonSectionVisible(false)
                        }
                    }

                    entryData.subReason?.let { subReason ->
                        onTopicSelected(subReason)
                        view.setTopic(subReason)

                        // For order-related entries the topic is fixed, so its picker is hidden
                        // after being set.
                        if (entryData.isOrderRelated) {
                            view.setTopicSectionVisible(false)
                        }
                    }

                    entryData.order?.let { receipt ->
                        if (entryData.isSupportTicket) {
                            view.getSelectedReceipt(true, true)
                        }
                        // Assigned straight to the field after the reason and topic steps, so
                        // neither of them can clear or overwrite it.
                        this@ContactUsPresenter.order = receipt
                        view.setReceipt(receipt)
                        view.showSuccess()
                        view.setReceipt(receipt)
                    }

                    view.setShowLoading(false)
                    view.clearAttachments()
                }
            }
        }
    }

    // LISTENERS : Things to do when different actions are fired
    override fun onSubmitClicked(enabled: Boolean) {
        // With the message section shown, a blank message stops the flow and re-enables the email
        // fields instead of submitting.
        if (messageVisible && view.message.isNullOrBlank()) {
            view.setEmailFieldsEnabled(true)
            return
        }
        view.setEmailFieldsEnabled(false)

        // A low quality or low quantity topic without attachments closes the screen when not
        // enabled, rather than sending anything.
        if (!enabled && (topic == ContactReason.LOW_QUALITY || topic == ContactReason.LOW_QUANTITY) && attachments.isEmpty()) {
            view.closeScreen()
            return
        }

        Log.d("ContactUsPresenter", "OrderID: ${order?.orderId}")
        // These two cases first show a CONFIRM_EMAIL dialog; every other case submits at once
        // through onViewDetached.
        if (reason == ContactTopic.BAD_ORDER_EXPERIENCE) {
            view.showErrorDialog(ContactUsView2.PostSendState.CONFIRM_EMAIL)
        } else if (topic == ContactReason.GENERIC_QUESTION) {
            view.showErrorDialog(ContactUsView2.PostSendState.CONFIRM_EMAIL)
        } else {
            onViewDetached()
        }
    }

    override fun onAttachmentClicked() {
        navigator.openEditEmail()
    }

    override fun onEmailChanged(email: String) {
        // The error shows only when the user had no stored email and the new input is blank;
        // otherwise the submit state is recomputed with the email-fields visibility as the
        // enabling flag.
        if (emailEmpty && DimensionUtils.isEmailBlank(email)) {
            view.showValidationError(R.string.contact_us_error_no_email)
        } else {
            view.openAttachmentPicker()
            updateSubmitButton(view.emailFieldsVisible)
        }
    }

    override fun onViewAttached() {
        navigator.finishWithResult()
    }

    override fun onEmailEditClicked() {
        view.selectSpinnerItem(R.string.contact_us_topic_spinner_title, SupportItemType.TOPIC)
    }

    /**
     * Performs the submission. Input is disabled first and re-enabled on each failure path. If the
     * stored user has no email, the entered one is written into the user object, and fresh user
     * data is fetched and stored before sending.
     */
    override fun onViewDetached() {
        view.setInputEnabled(false)
        val user = UserDataManager.getUser()
        val isNewEmail = if (user.email.isNullOrBlank()) {
            user.email = view.enteredEmail
            true
        } else false
        view.hideKeyboard()

        // Launched on Dispatchers.Main so the view calls in the submit helpers and in the catch
        // block run on the main thread.
        scope.launch(Dispatchers.Main) {
            try {
                if (isNewEmail) UserDataManager.setUser(model.getUserData())
                when (supportType) {
                    FeedbackCategory.BUSINESS -> submitBusinessRequest()
                    FeedbackCategory.CONSUMER -> submitConsumerRequest()
                }
            } catch (error: Throwable) {
                // An HTTP 413 shows the files-too-big message; any other failure is passed to
                // model.onError.
                if (error.isHttpStatus(HttpURLConnection.HTTP_ENTITY_TOO_LARGE)) {
                    view.showAttachmentError(R.string.contact_us_error_submit_failure_files_too_big)
                    view.setInputEnabled(true)
                } else {
                    model.onError(error)
                    view.setInputEnabled(true)
                }
            }
        }
    }

    override fun onTopicSelected(topic: ContactReason) {
        // NO_SELECTION counts as clearing the topic: the submit button is disabled and the message
        // section hidden.
        val isNewReason = topic != ContactReason.NO_SELECTION
        this.topic = topic
        view.setTopic(topic)
        view.showSuccess()
        updateSubmitButton(isNewReason)

        if (!entryData.isSupportTicket) {
            // The && short-circuits, so this.reason is dereferenced only for a real topic;
            // onReasonSelected relies on this when it passes NO_SELECTION before setting reason.
            // Support tickets keep their preset order.
            view.getSelectedReceipt(isNewReason && this.reason!!.orderSelection, false)?.let {
                this.order = it
            }
        }

        view.setFormVisible(topic == ContactReason.LOW_QUALITY || topic == ContactReason.LOW_QUANTITY)
        // For orders that can show the best-before explainer, the form is enabled only for
        // LOW_QUALITY.
        if (order?.canShowBestBeforeExplainer == true) {
            view.setFormEnabled(topic == ContactReason.LOW_QUALITY)
        }
        view.setMessageSectionVisible(isNewReason)
        if (isNewReason) {
            messageVisible = true
        }
    }

    override fun onNavigationBack() {
        view.selectSpinnerItem(R.string.contact_us_reason_spinner_title, SupportItemType.REASON)
    }

    /**
     * The index must be valid for attachments or removeAt throws. The add button reappears below
     * two items; for example, removing one of two leaves one, so it becomes visible.
     */
    override fun onItemSelected(index: Int) {
        view.showToastMessage(index)
        attachments.removeAt(index)
        view.setAddAttachmentButtonVisible(attachments.size < 2)
    }

    override fun onReasonSelected(reason: ContactTopic) {
        // A changed reason first resets the topic through onTopicSelected while this.reason still
        // holds the old value; reselecting the same reason skips this.
        if (this.reason != reason) onTopicSelected(ContactReason.NO_SELECTION)
        this.reason = reason
        view.setReason(reason)
        view.showSuccess()

        val topics = reason.topics
        topics?.let { view.setTopics(*it) }

        val hasTopics = !topics.isNullOrEmpty()
        val newReason = (reason != ContactTopic.NO_SELECTION)
        view.setTopicSectionVisible(hasTopics)

        // Topic and order are cleared on every call, even for the same reason.
        topic = null
        order = null
        // Without topics, the reason alone completes the selection, so attachments, order, submit
        // state, message and email fields are set here; with topics, these wait for
        // onTopicSelected.
        if (!hasTopics) {
            view.setAttachmentSectionVisible(reason.attachmentSection)
            if (!entryData.isSupportTicket) {
                order = view.getSelectedReceipt(this.reason!!.orderSelection, false)
            }
            updateSubmitButton(newReason)
            view.setMessageSectionVisible(newReason)
            if (newReason) {
                messageVisible = true
            }
            val user = UserDataManager.getUser()
            user.name.isNullOrBlank()
            emailEmpty = user.email.isNullOrBlank()
            // The email fields are shown only when a real reason is chosen and the user has no
            // stored email.
            view.emailFieldsVisible = newReason && emailEmpty
        }
        // Attachments are dropped on every reason selection, including a repeat of the current
        // one.
        attachments.clear()
        view.showSubmitSuccess()
    }

    override fun onOrderSpinnerTitleClicked() {
        view.selectSpinnerItem(R.string.contact_us_order_spinner_title, SupportItemType.ORDER)
    }

    override fun onReceiptSelected(order: Order) {
        this.order = order
        view.setReceipt(order)
        view.showSuccess()
    }

    override fun onAddAttachmentClicked() {
        navigator.openAttachmentPicker()
    }

    override fun onMessageChanged(message: String) {
        // The email fields stay enabled only while the message is blank.
        view.setEmailFieldsEnabled(message.isBlank())
    }

    // HELPER METHODS : Functions to support the processing of data
    private fun updateSubmitButton(enableSubmission: Boolean) {
        // For example, with enableSubmission true, emailEmpty true and a blank entered email, the
        // button ends up disabled; when emailEmpty is false, the entered email is ignored.
        var isSubmitButtonEnabled = enableSubmission
        if (emailEmpty) {
            isSubmitButtonEnabled = isSubmitButtonEnabled && !DimensionUtils.isEmailBlank(view.enteredEmail)
        }
        view.setSubmitButtonEnabled(isSubmitButtonEnabled)
    }

    /**
     * Built on each call, so the retry after a token refresh reads the current message and user id
     * again.
     */
    private fun businessRequest() = BusinessSupportRequest(
            message = view.message,
            reason = reason,
            userId = UserDataManager.getUser().userId
    )

    private suspend fun submitBusinessRequest() {
        TokenUtil.validateToken()
        // Errors other than 401 are rethrown at once. On a 401 the request is retried once, only
        // if the token refresh succeeds; a failing retry propagates to the catch in
        // onViewDetached.
        val response = try {
            model.submitBusinessSupport(businessRequest())
        } catch (error: Exception) {
            if (!error.isHttpStatus(HttpURLConnection.HTTP_UNAUTHORIZED)) {
                throw error
            } else if (TokenUtil.refreshToken()) {
                model.submitBusinessSupport(businessRequest())
            } else {
                throw error
            }
        }

        view.clearAttachments()
        // A null response counts as a failure: the generic message is shown and input is
        // re-enabled, so the user can resend.
        if (response == null) {
            view.showAttachmentError(R.string.contact_us_error_submit_failure)
            view.setInputEnabled(true)
            view.clearAttachments()
        } else {
            navigator.finishWithResult()
        }
    }

    private fun consumerRequest(images: Array<String>) = ConsumerSupportRequest(
            images = images,
            message = view.message,
            reason = reason,
            subReason = topic,
            orderId = order?.orderId,
            supportedRefundingTypes = RefundType.values().map { it.name }.toTypedArray(),
            userId = UserDataManager.getUser().userId
    )

    private suspend fun submitConsumerRequest() {
        // images stays null when there are no attachments, and a null upload result or null
        // fileIds also leaves it null; each null is sent as an empty array.
        val images = if (attachments.isEmpty()) {
            null
        } else {
            val parts = try {
                model.prepareImageParts(attachments)
            } catch (error: ContactUsModel.FileNotAllowedException) {
                view.showAttachmentError(R.string.contact_us_error_submit_invalid_attachment)
                view.setInputEnabled(true)
                view.clearAttachments()
                return
            } catch (error: ContactUsModel.FileTooBigException) {
                view.showAttachmentError(R.string.contact_us_error_submit_failure_files_too_big)
                view.setInputEnabled(true)
                view.clearAttachments()
                return
            }
            TokenUtil.validateToken()
            try {
                model.uploadPictures(parts)
            } catch (error: Exception) {
                if (!error.isHttpStatus(HttpURLConnection.HTTP_UNAUTHORIZED)) {
                    throw error
                } else if (TokenUtil.refreshToken()) {
                    model.uploadPictures(parts)
                } else {
                    throw error
                }
            }?.fileIds?.toTypedArray()
        }

        // The support request uses the same validate, then retry-once-on-401 pattern as the
        // upload.
        TokenUtil.validateToken()
        val response = try {
            model.submitConsumerSupport(consumerRequest(images ?: emptyArray()))
        } catch (error: Exception) {
            if (!error.isHttpStatus(HttpURLConnection.HTTP_UNAUTHORIZED)) {
                throw error
            } else if (TokenUtil.refreshToken()) {
                model.submitConsumerSupport(consumerRequest(images ?: emptyArray()))
            } else {
                throw error
            }
        }

        // A null response stops here, before tracking and any refund handling.
        if (response == null) {
            view.showAttachmentError(R.string.contact_us_error_submit_failure)
            view.setInputEnabled(true)
            view.clearAttachments()
            return
        }

        // -- Track  "contact_completed" -- //
        AnalyticsTracker.dispatchEvent(
                event = AnalyticsEvent.ACTION_CONTACT_COMPLETED,
                properties = mapOf(
                        "Source" to (if (entryData.enterFrom == "order") "Order" else "More_Menu"),
                        "Reason" to reason?.name,
                        "Topic" to topic?.name,
                        "Attachment" to (attachments.isNotEmpty())
                )
        )

        // The same two conditions that showed CONFIRM_EMAIL before sending select EMAIL_CONFIRMED
        // here.
        val dialogType = when (reason == ContactTopic.BAD_ORDER_EXPERIENCE || topic == ContactReason.GENERIC_QUESTION) {
            true -> ContactUsView2.PostSendState.EMAIL_CONFIRMED
            else -> ContactUsView2.PostSendState.THANKS_FOR_INPUT
        }

        val types = response.supportedRefundingTypes
        // With no refund types the dialog is shown directly; when ORIGINAL_PAYMENT is offered, the
        // auto-refund screen opens with the whole response.
        if (types.isNullOrEmpty()) {
            view.showErrorDialog(dialogType)
        } else {
            when {
                types.contains(RefundType.ORIGINAL_PAYMENT.name) -> navigator.openAutoRefund(response)
                else -> {
                    try {
                        TokenUtil.validateToken()
                        // When only other refund types come back, a REFUSE_REFUND choice is posted
                        // automatically under the response's refundingUuid.
                        val refundChoiceRequest = ConsumerRefundChoiceRequest(
                                uuid = response.refundingUuid,
                                refundType = RefundType.REFUSE_REFUND
                        )
                        val refundChoice = try {
                            model.submitRefundChoice(refundChoiceRequest)
                        } catch (error: Exception) {
                            if (!error.isHttpStatus(HttpURLConnection.HTTP_UNAUTHORIZED)) {
                                throw error
                            } else if (TokenUtil.refreshToken()) {
                                model.submitRefundChoice(refundChoiceRequest)
                            } else {
                                throw error
                            }
                        }

                        // A non-null result shows EMAIL_CONFIRMED; a null one shows the
                        // servers-busy message.
                        if (refundChoice != null) {
                            view.showErrorDialog(ContactUsView2.PostSendState.EMAIL_CONFIRMED)
                        } else {
                            view.showAttachmentError(R.string.generic_error_servers_are_busy)
                        }
                    } catch (error: Throwable) {
                        // Failures in the refund choice are caught here and passed to
                        // model.onError instead of reaching onViewDetached, so input is not
                        // re-enabled on this path.
                        view.clearAttachments()
                        model.onError(error)
                    }
                }
            }
        }
        view.clearAttachments()
    }
}

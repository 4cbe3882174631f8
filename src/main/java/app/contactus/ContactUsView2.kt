/*
 * A LinearLayout that inflates its own layout and passes every tap, text edit and spinner pick to
 * the presenter set through setPresenter. The presenter drives it back through the ContactUsView
 * methods. It fills three spinners whose backing lists keep the same order as their adapters, and
 * it toggles sections, errors and progress. Fills and selections made in code raise
 * updatingSpinners, so they are not reported back to the presenter as user choices. Attachments
 * show as image previews that report their position when tapped and removed.
 */
package app.contactus

import android.net.Uri
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import app.feedback.reasons.ContactReason
import app.feedback.reasons.ContactTopic
import app.ui.BaseActivity
import app.ui.contactus.ContactUsPopup
import app.util.DimensionUtils
import app.util.setOnClick
import com.app.tgtg.R
import com.app.tgtg.model.remote.Order

/**
 * The contact form the activity shows; taps and edits go to the presenter through the click lambdas.
 */
class ContactUsView2(@JvmField val activity: BaseActivity) : LinearLayout(activity), ContactUsView {

    companion object {
        const val CLASS_INIT = 0
    }

    /** Popup shown after sending, or to confirm the e-mail address first. */
    enum class PostSendState {
        CONFIRM_EMAIL,
        EMAIL_CONFIRMED,
        THANKS_FOR_INPUT,
        REFUNDED
    }

    /**
     * Set by setPresenter. The spinner listeners read presenter, so it must be set before the user
     * touches the form, or the read throws UninitializedPropertyAccessException.
     */
    private lateinit var boundPresenter: ContactUsPresenterContract
    val presenter: ContactUsPresenterContract get() = boundPresenter

    /**
     * Created on the first showErrorDialog and reused, which is why its handlers are reassigned on
     * every call.
     */
    val postSendPopup: ContactUsPopup by lazy { ContactUsPopup(activity) }

    /**
     * Each list stays index-aligned with its spinner's adapter, so a spinner position maps
     * straight back to its item.
     */
    private var reasons: List<ContactTopic> = emptyList()
    private var topics: List<ContactReason> = emptyList()
    private var receipts: List<Order?> = emptyList()
    /**
     * True while this class fills or selects a spinner in code, so those changes are not reported
     * as user choices.
     */
    private var updatingSpinners = false

    /**
     * These getters look the view up on every access instead of caching it.
     */
    private val reasonSpinner: Spinner get() = findViewById(R.id.reasonSpinner)
    private val topicSpinner: Spinner get() = findViewById(R.id.topicSpinner)
    private val orderSpinner: Spinner get() = findViewById(R.id.orderSpinner)
    private val etMessage: EditText get() = findViewById(R.id.etMessage)
    private val etEmail: EditText get() = findViewById(R.id.etEmail)
    private val attachmentsContainer: LinearLayout get() = findViewById(R.id.attachmentsContainer)

    init {
        // The layout is inflated into this view, so the findViewById calls below and in the
        // getters search its children.
        inflate(activity, R.layout.contact_us_view, this)
        findViewById<View>(R.id.btnBack).setOnClick(BackPressedClickLambda(this))
        findViewById<View>(R.id.btnAddAttachment).setOnClick(AddAttachmentClickLambda(this))
        findViewById<View>(R.id.btnEditEmail).setOnClick(EmailEditClickLambda(this))
        findViewById<View>(R.id.orderSpinnerTitle).setOnClick(SubmitClickLambda(this))
        findViewById<View>(R.id.btnSubmit).setOnClick(EmailToggleClickLambda(this))
        val messageChanged = MessageTextChangedLambda(this)
        // The Editable may be null, in which case nothing is reported.
        etMessage.doAfterTextChanged { it?.let(messageChanged) }
        val emailChanged = EmailTextChangedLambda(this)
        etEmail.doAfterTextChanged { it?.let(emailChanged) }
        // getOrNull drops positions outside the list; for example, position 2 when only two
        // reasons are loaded reports nothing.
        reasonSpinner.onItemSelectedListener = selection { reasons.getOrNull(it)?.let(presenter::onReasonSelected) }
        topicSpinner.onItemSelectedListener = selection { topics.getOrNull(it)?.let(presenter::onTopicSelected) }
        orderSpinner.onItemSelectedListener = selection { receipts.getOrNull(it)?.let(presenter::onReceiptSelected) }
    }

    private fun selection(onSelected: (Int) -> Unit) = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (!updatingSpinners) onSelected(position)
        }

        // Clearing a selection is not reported to the presenter.
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    private fun fill(spinner: Spinner, titles: List<String>) {
        // The flag is raised only around the adapter swap and lowered right after it.
        updatingSpinners = true
        spinner.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_item, titles).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
        updatingSpinners = false
    }

    private fun select(spinner: Spinner, position: Int) {
        // indexOf gives -1 for an item that is not in the list, and then the spinner is left as it
        // is.
        if (position < 0) return
        updatingSpinners = true
        // Passing false skips the selection animation.
        spinner.setSelection(position, false)
        updatingSpinners = false
    }

    private fun setVisible(id: Int, visible: Boolean) {
        findViewById<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setPresenter(presenter: ContactUsPresenterContract) {
        boundPresenter = presenter
    }

    /**
     * Reads and sets only the e-mail field's visibility.
     */
    override var emailFieldsVisible: Boolean
        get() = etEmail.visibility == View.VISIBLE
        set(value) {
            etEmail.visibility = if (value) View.VISIBLE else View.GONE
        }

    override val message: String get() = etMessage.text.toString()

    override val enteredEmail: String get() = etEmail.text.toString()

    override fun showToastMessage(resId: Int) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show()
    }

    override fun setShowLoading(show: Boolean) {
        // Through this method the loader and the form scroll are always shown opposite each other.
        setVisible(R.id.loadingView, show)
        setVisible(R.id.formScroll, !show)
    }

    override fun clearMessage() = etMessage.setText("")

    override fun setAttachmentSectionVisible(visible: Boolean) = setVisible(R.id.attachmentSection, visible)

    override fun setAddAttachmentButtonVisible(visible: Boolean) = setVisible(R.id.btnAddAttachment, visible)

    override fun showSuccess() = setVisible(R.id.errorText, false)

    override fun closeScreen() = activity.onBackPressed()

    override fun setToolbarTitle(resId: Int) = findViewById<TextView>(R.id.toolbarTitle).setText(resId)

    override fun clearAttachments() = attachmentsContainer.removeAllViews()

    override fun addAttachmentPreview(uri: Uri) {
        val preview = ImageView(activity)
        // Each preview is an 80 dp square, centre-cropped from the picked image.
        preview.layoutParams = LayoutParams(DimensionUtils.dpToPx(80), DimensionUtils.dpToPx(80))
        preview.scaleType = ImageView.ScaleType.CENTER_CROP
        preview.setImageURI(uri)
        preview.setOnClick {
            // The index is read before removal, so tapping the second of three previews reports 1,
            // its position before the row shrank.
            val index = attachmentsContainer.indexOfChild(preview)
            attachmentsContainer.removeView(preview)
            presenter.onItemSelected(index)
        }
        attachmentsContainer.addView(preview)
    }

    override fun setHelperBoxTitle(resId: Int) = findViewById<TextView>(R.id.helperBoxTitle).setText(resId)

    override fun setHelperBoxDescription(resId: Int) = findViewById<TextView>(R.id.helperBoxDescription).setText(resId)

    override fun showHelperBox() = setVisible(R.id.helperBox, true)

    override fun setTopicSpinnerTitle(resId: Int) = findViewById<TextView>(R.id.topicSpinnerTitle).setText(resId)

    override fun setTopics(vararg topics: ContactReason) {
        this.topics = topics.toList()
        // Titles come from each topic's string resource id, in the same order as the stored list.
        fill(topicSpinner, topics.map { activity.getString(it.get()) })
    }

    override fun setTopic(topic: ContactReason) = select(topicSpinner, topics.indexOf(topic))

    override fun setTopicSectionVisible(visible: Boolean) = setVisible(R.id.topicSection, visible)

    override fun setReasonSpinnerTitle(resId: Int) = findViewById<TextView>(R.id.reasonSpinnerTitle).setText(resId)

    override fun setReasons(vararg reasons: ContactTopic) {
        this.reasons = reasons.toList()
        fill(reasonSpinner, reasons.map { activity.getString(it.get()) })
    }

    override fun setReason(reason: ContactTopic) = select(reasonSpinner, reasons.indexOf(reason))

    override fun setReceipt(receipt: Order?) = select(orderSpinner, receipts.indexOf(receipt))

    override fun setReceipts(receipts: List<Order?>) {
        this.receipts = receipts
        // A null receipt, or one with neither a store name nor an order id, shows as an empty row
        // but still keeps its position.
        fill(orderSpinner, receipts.map { it?.storeNameAndBranch ?: it?.orderId ?: "" })
    }

    override fun setReasonSectionVisible(visible: Boolean) = setVisible(R.id.reasonSection, visible)

    override fun setMessageSectionVisible(visible: Boolean) = setVisible(R.id.etMessage, visible)

    override fun selectSpinnerItem(promptRes: Int, itemType: SupportItemType) {
        val spinner = when (itemType) {
            SupportItemType.REASON -> reasonSpinner
            SupportItemType.TOPIC -> topicSpinner
            SupportItemType.ORDER -> orderSpinner
        }
        // Sets the dropdown's prompt text, then opens the dropdown as if the user had tapped it.
        spinner.prompt = activity.getString(promptRes)
        spinner.performClick()
    }

    override fun setContactInfoSectionVisible(visible: Boolean) = setVisible(R.id.contactInfoSection, visible)

    override fun setSubmitButtonEnabled(enabled: Boolean) {
        findViewById<View>(R.id.btnSubmit).isEnabled = enabled
    }

    /**
     * The shared popup's callbacks are replaced on each call, so only the latest type's actions
     * run; the edit-e-mail action is the same for every type.
     */
    override fun showErrorDialog(type: PostSendState) {
        // Confirming the address sends the request; the other popups close the form.
        postSendPopup.onConfirmed = if (type == PostSendState.CONFIRM_EMAIL) {
            Runnable { presenter.onViewDetached() }
        } else {
            Runnable { presenter.onViewAttached() }
        }
        postSendPopup.onEditEmailClicked = Runnable { presenter.onAttachmentClicked() }
        postSendPopup.showConfirmation(type, false)
    }

    override fun openAttachmentPicker() = setVisible(R.id.emailError, false)

    override fun setAttachmentsEnabled(enabled: Boolean) {
        findViewById<View>(R.id.btnAddAttachment).isEnabled = enabled
    }

    override fun getSelectedReceipt(includeAllOption: Boolean, isRequired: Boolean): Order? {
        // Besides reading the choice, this shows the order section only when includeAllOption is
        // true and disables the spinner when isRequired is true. With the section hidden it
        // returns null.
        setVisible(R.id.orderSection, includeAllOption)
        orderSpinner.isEnabled = !isRequired
        // A spinner with no selection reports position -1, which getOrNull turns into null.
        return if (includeAllOption) receipts.getOrNull(orderSpinner.selectedItemPosition) else null
    }

    override fun showValidationError(resId: Int) {
        findViewById<TextView>(R.id.emailError).setText(resId)
        setVisible(R.id.emailError, true)
    }

    override fun showAttachmentError(resId: Int) {
        findViewById<TextView>(R.id.errorText).setText(resId)
        setVisible(R.id.errorText, true)
    }

    override fun setEmailFieldsEnabled(enabled: Boolean) {
        etEmail.isEnabled = enabled
    }

    override fun showSubmitProgress() = setVisible(R.id.submitProgress, true)

    override fun showSubmitSuccess() = setVisible(R.id.submitProgress, false)

    override fun setFormVisible(visible: Boolean) = setVisible(R.id.bestBeforeInfo, visible)

    override fun setFormEnabled(enabled: Boolean) {
        findViewById<View>(R.id.bestBeforeInfo).isEnabled = enabled
    }

    override fun hideKeyboard() = DimensionUtils.hideKeyboard(activity)

    override fun showNoReceiptsMessage() {
        // The order section is hidden before the toast explains why.
        setVisible(R.id.orderSection, false)
        showToastMessage(R.string.contact_us_no_receipts)
    }

    override fun setInputEnabled(enabled: Boolean) {
        etMessage.isEnabled = enabled
        etEmail.isEnabled = enabled
        findViewById<View>(R.id.btnSubmit).isEnabled = enabled
        // The submit progress shows exactly while input is disabled.
        setVisible(R.id.submitProgress, !enabled)
    }
}

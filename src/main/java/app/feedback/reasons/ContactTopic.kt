/*
 * Each topic carries two form flags and an optional list of sub-reasons. By default there is no
 * order picker, no attachments and no sub-reasons. Only the bad-order topic offers sub-reasons. It
 * and the missed-collection topic are the only ones that ask for an order.
 */
package app.feedback.reasons

import com.app.tgtg.R
import jh.ServiceReasonView
import kotlinx.serialization.Serializable

/**
 * A support reason: whether the form asks for an order and for attachments, and the sub-reasons
 * it offers.
 */
@Serializable
enum class ContactTopic(
    val orderSelection: Boolean = false,
    val attachmentSection: Boolean = false,
    val topics: Array<ContactReason>? = null
) : ServiceReasonView {
    NO_SELECTION,
    /**
     * The positional arguments turn on order selection and attachments, then list all four
     * ContactReason values as sub-reasons.
     */
    BAD_ORDER_EXPERIENCE(
        true, true,
        arrayOf(ContactReason.NO_SELECTION, ContactReason.LOW_QUALITY, ContactReason.LOW_QUANTITY, ContactReason.GENERIC_QUESTION)
    ),
    APP_QUESTION,
    /**
     * Only orderSelection is set, so attachments stay off.
     */
    MISSED_COLLECTION_WINDOW(true),
    STORE_SUGGESTION,
    CONSUMER_GENERAL_QUESTION,
    COMPLIMENT,
    MY_STORE,
    PACKAGING,
    INVOICES,
    BUSINESS_GENERAL_QUESTION;

    /** The reason's title string. */
    override fun get(): Int = when (this) {
        NO_SELECTION -> R.string.contact_us_reason_no_selection
        BAD_ORDER_EXPERIENCE -> R.string.contact_us_reason_bad_order_experience
        APP_QUESTION -> R.string.contact_us_reason_app_question
        MISSED_COLLECTION_WINDOW -> R.string.contact_us_reason_missed_collection_window
        STORE_SUGGESTION -> R.string.contact_us_reason_store_suggestion
        // Both general-question topics share one title, so the title alone cannot tell them apart.
        CONSUMER_GENERAL_QUESTION, BUSINESS_GENERAL_QUESTION -> R.string.contact_us_reason_general_question
        COMPLIMENT -> R.string.contact_us_reason_compliment
        MY_STORE -> R.string.contact_us_reason_my_store
        PACKAGING -> R.string.contact_us_reason_packaging
        INVOICES -> R.string.contact_us_reason_invoices
    }
}

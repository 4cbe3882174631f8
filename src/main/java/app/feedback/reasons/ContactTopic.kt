package app.feedback.reasons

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
) {
    NO_SELECTION,
    BAD_ORDER_EXPERIENCE(
        true, true,
        arrayOf(ContactReason.NO_SELECTION, ContactReason.LOW_QUALITY, ContactReason.LOW_QUANTITY, ContactReason.GENERIC_QUESTION)
    ),
    APP_QUESTION,
    MISSED_COLLECTION_WINDOW(true),
    STORE_SUGGESTION,
    CONSUMER_GENERAL_QUESTION,
    COMPLIMENT,
    MY_STORE,
    PACKAGING,
    INVOICES,
    BUSINESS_GENERAL_QUESTION
}

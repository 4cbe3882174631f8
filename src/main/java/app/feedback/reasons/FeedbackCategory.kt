/*
 * Groups contact topics into a consumer list and a business list, each kept in declared order,
 * both opening with NO_SELECTION and sharing no other topic.
 */
package app.feedback.reasons

/**
 * Being vararg, reasons is an Array<out ContactTopic>; CONSUMER holds seven topics and BUSINESS
 * five.
 */
enum class FeedbackCategory(vararg val reasons: ContactTopic) {
    CONSUMER(
            ContactTopic.NO_SELECTION,
            ContactTopic.BAD_ORDER_EXPERIENCE,
            ContactTopic.APP_QUESTION,
            ContactTopic.MISSED_COLLECTION_WINDOW,
            ContactTopic.STORE_SUGGESTION,
            ContactTopic.CONSUMER_GENERAL_QUESTION,
            ContactTopic.COMPLIMENT
    ),
    BUSINESS(
            ContactTopic.NO_SELECTION,
            ContactTopic.MY_STORE,
            ContactTopic.PACKAGING,
            ContactTopic.INVOICES,
            ContactTopic.BUSINESS_GENERAL_QUESTION
    )
}

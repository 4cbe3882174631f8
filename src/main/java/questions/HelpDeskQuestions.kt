/*
 * Builds the help-desk question entries for one topic from fixed string resources. Each function
 * returns a new HelpDeskQuestion that pairs a question resource with its answer resource and a
 * template key string. The object keeps no state, so the functions can be called in any order and
 * as often as needed.
 */
package questions

import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.model.HelpDeskQuestion

/**
 * The questions of the "my order" help-centre topic.
 */
object HelpDeskQuestions {
    /**
     * The template keys differ across all seven functions, so each entry can be told apart by its
     * key alone.
     */
    fun myOrderQuestion1() = HelpDeskQuestion(
        questionId = R.string.helpdesk_topic_my_order_question_store_closed,
        answerId = R.string.helpdesk_topic_my_order_answer_store_closed,
        questionTemplate = "store_closed"
    )

    fun myOrderQuestion2() = HelpDeskQuestion(
        questionId = R.string.helpdesk_topic_my_order_question_missed_pickup,
        answerId = R.string.helpdesk_topic_my_order_answer_missed_pickup,
        questionTemplate = "missed_pickup"
    )

    fun myOrderQuestion3() = HelpDeskQuestion(
        questionId = R.string.helpdesk_topic_my_order_question_cancel,
        answerId = R.string.helpdesk_topic_my_order_answer_cancel,
        questionTemplate = "cancel_order"
    )

    fun myOrderQuestion4() = HelpDeskQuestion(
        questionId = R.string.helpdesk_topic_my_order_question_quality,
        answerId = R.string.helpdesk_topic_my_order_answer_quality,
        questionTemplate = "poor_quality"
    )

    fun myOrderQuestion5() = HelpDeskQuestion(
        questionId = R.string.helpdesk_topic_my_order_question_refund,
        answerId = R.string.helpdesk_topic_my_order_answer_refund,
        questionTemplate = "refund_status"
    )

    fun myOrderQuestion6() = HelpDeskQuestion(
        questionId = R.string.helpdesk_topic_my_order_question_receipt,
        answerId = R.string.helpdesk_topic_my_order_answer_receipt,
        questionTemplate = "receipt"
    )

    /**
     * Like the others, this returns a fresh instance on every call.
     */
    fun myOrderQuestion7() = HelpDeskQuestion(
        questionId = R.string.helpdesk_topic_my_order_question_pickup_time,
        answerId = R.string.helpdesk_topic_my_order_answer_pickup_time,
        questionTemplate = "pickup_time_changed"
    )
}

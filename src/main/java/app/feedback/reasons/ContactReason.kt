/*
 * Sub-reasons of a support topic, serializable by name. get maps each one to its title string, and
 * the exhaustive when will not compile until a new constant is given a string.
 */
package app.feedback.reasons

import com.app.tgtg.R
import jh.ServiceReasonView
import kotlinx.serialization.Serializable

@Serializable
enum class ContactReason : ServiceReasonView {
    NO_SELECTION,
    LOW_QUALITY,
    LOW_QUANTITY,
    GENERIC_QUESTION;

    /** The topic's title string. */
    override fun get(): Int = when (this) {
        NO_SELECTION -> R.string.contact_us_topic_no_selection
        LOW_QUALITY -> R.string.contact_us_topic_low_quality
        LOW_QUANTITY -> R.string.contact_us_topic_low_quantity
        GENERIC_QUESTION -> R.string.contact_us_topic_generic_question
    }
}

package app.feedback.reasons

import kotlinx.serialization.Serializable

@Serializable
enum class ContactReason {
    NO_SELECTION,
    LOW_QUALITY,
    LOW_QUANTITY,
    GENERIC_QUESTION
}

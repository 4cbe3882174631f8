/*
 * A help-centre question that is parcelled like HelpDeskCategory, as one JSON string of the whole
 * object. The getters rename the constructor fields for the screens. Several getters share a
 * source: labelRes and questionTextRes both return questionId, and showInstagram returns
 * suggestedError.
 */
package com.app.tgtg.activities.helpdesk.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * One help-centre question and its answer. buttonPos picks what the answer's button does;
 * titleId, when set, replaces the question text on the answer screen.
 */
@Serializable
data class HelpDeskQuestion(
    val questionId: Int,
    val answerId: Int,
    val questionTemplate: String,
    val titleId: Int = 0,
    val button: Int? = null,
    val showButton: Boolean = false,
    val buttonPos: Int = 0,
    val suggestedError: Boolean = false,
) : Parcelable {

    val labelRes: Int get() = questionId
    val questionTextRes: Int get() = questionId
    val questionRes: Int get() = titleId
    val answer: Int get() = answerId
    val topic: String get() = questionTemplate
    /**
     * The button shows only if it is switched on and has a label; showButton true with button null
     * hides it.
     */
    val showPositiveButton: Boolean get() = showButton && button != null
    val positiveButtonRes: Int? get() = button
    val showInstagram: Boolean get() = suggestedError
    val actionType: Int get() = buttonPos

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Json.encodeToString(serializer(), this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HelpDeskQuestion> = object : Parcelable.Creator<HelpDeskQuestion> {
            // Throws if the parcel holds null at this position.
            override fun createFromParcel(parcel: Parcel): HelpDeskQuestion = Json.decodeFromString(serializer(), parcel.readString()!!)

            override fun newArray(size: Int): Array<HelpDeskQuestion?> = arrayOfNulls(size)
        }
    }
}

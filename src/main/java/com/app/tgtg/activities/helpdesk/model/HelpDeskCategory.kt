/*
 * A help-centre category that is both kotlinx-serializable and Parcelable. Writing to a parcel
 * encodes the whole object, including its questions and order, as one JSON string, and CREATOR
 * decodes it back. The read-only getters are other names for the constructor fields.
 */
package com.app.tgtg.activities.helpdesk.model

import android.os.Parcel
import android.os.Parcelable
import com.app.tgtg.model.remote.Order
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * A help-centre topic with its questions, the order it is about (if any) and the question picked.
 */
@Serializable
data class HelpDeskCategory(
    val categoryName: Int,
    val featuredOption: String,
    val listOfQuestions: ArrayList<HelpDeskQuestion>,
    var order: Order? = null,
    var selectedPos: Int? = null,
) : Parcelable {

    val titleRes: Int get() = categoryName
    val name: String get() = featuredOption
    val questions: ArrayList<HelpDeskQuestion> get() = listOfQuestions

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Because the whole object goes through JSON, Order and HelpDeskQuestion must be
        // serializable too.
        dest.writeString(Json.encodeToString(serializer(), this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HelpDeskCategory> = object : Parcelable.Creator<HelpDeskCategory> {
            // Expects the single string writeToParcel wrote; a null string throws at !!.
            override fun createFromParcel(parcel: Parcel): HelpDeskCategory = Json.decodeFromString(serializer(), parcel.readString()!!)

            override fun newArray(size: Int): Array<HelpDeskCategory?> = arrayOfNulls(size)
        }
    }
}

/*
 * Rebuilds ContactUsEntryData from a Parcel. Kotlin evaluates named arguments in the order they
 * are written, so the reads follow the sequence writeToParcel used.
 */
package com.app.tgtg.activities.tabmorestuff.contactus.model

import android.os.Parcel
import android.os.Parcelable
import com.app.tgtg.model.remote.Order
import app.feedback.reasons.ContactReason
import app.feedback.reasons.ContactTopic
import app.feedback.reasons.FeedbackCategory

class ContactUsEntryDataCreator : Parcelable.Creator<ContactUsEntryData> {

    override
    fun createFromParcel(source: Parcel): ContactUsEntryData {
        // A presence flag of 0 yields null without reading more. Otherwise the next string is
        // passed to valueOf, which throws IllegalArgumentException for an unknown name.
        // enterFrom's !! throws on null, while message may come back null.
        val orderId = ContactUsEntryData(
            supportType = FeedbackCategory.valueOf(source.readString()!!),
            reason = if (source.readInt() == 0) null else ContactTopic.valueOf(source.readString()!!),
            isUrgent = source.readInt() != 0,
            subReason = if (source.readInt() == 0) null else ContactReason.valueOf(source.readString()!!),
            isOrderRelated = source.readInt() != 0,
            order = if (source.readInt() == 0) null else Order.CREATOR.createFromParcel(source),
            isSupportTicket = source.readInt() != 0,
            enterFrom = source.readString()!!,
            message = source.readString()
        )
        return orderId
    }

    override fun newArray(size: Int): Array<ContactUsEntryData?> = arrayOfNulls(size)
}

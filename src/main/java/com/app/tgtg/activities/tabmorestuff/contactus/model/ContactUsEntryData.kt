/*
 * Carries the context a contact-us screen opens with, such as category, topic, reason, urgency,
 * order, ticket flag, entry point and message. It flattens this into a Parcel: enums are written
 * by name, and each nullable enum or order is preceded by a 1/0 presence flag.
 * ContactUsEntryDataCreator reads the values in the same order.
 */
package com.app.tgtg.activities.tabmorestuff.contactus.model

import android.os.Parcel
import android.os.Parcelable
import com.app.tgtg.model.remote.Order
import app.feedback.reasons.ContactReason
import app.feedback.reasons.ContactTopic
import app.feedback.reasons.FeedbackCategory

data class ContactUsEntryData(
    var supportType: FeedbackCategory = FeedbackCategory.CONSUMER,
    var reason: ContactTopic? = null,
    var isUrgent: Boolean = true,
    var subReason: ContactReason? = null,
    var isOrderRelated: Boolean = false,
    var order: Order? = null,
    var isSupportTicket: Boolean = false,
    var enterFrom : String = "default",
    var message: String? = null
) : Parcelable {
    /**
     * Builds an order entry with a non-null order. subReason and message stay null and
     * isOrderRelated keeps its default of false.
     */
    constructor(
        reason: ContactTopic?,
        isUrgent: Boolean,
        order: Order,
        isSupportTicket: Boolean,
        enterFrom : String
    ) : this(
        supportType = FeedbackCategory.CONSUMER,
        reason = reason,
        isUrgent = isUrgent,
        order = order,
        isSupportTicket = isSupportTicket,
        enterFrom = enterFrom
    )

    override
    fun describeContents(): Int {
        return 0
    }

    override
    fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(supportType.name)
        // For example, a null reason writes just 0, while a set reason writes 1 and then its enum
        // name.
        if (reason == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeString(reason!!.name)
        }
        dest.writeInt(if (isUrgent) 1 else 0)
        if (subReason == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeString(subReason!!.name)
        }
        dest.writeInt(if (isOrderRelated) 1 else 0)
        if (order == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            // The order writes its own fields inline, so Order.CREATOR must read back exactly what
            // this writes.
            order!!.writeToParcel(dest, flags)
        }
        dest.writeInt(if (isSupportTicket) 1 else 0)
        dest.writeString(enterFrom)
        // message may be null; writeString accepts null and readString returns it as null.
        dest.writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContactUsEntryData> = ContactUsEntryDataCreator()
    }
}

/*
 * Holds one tracking-consent category: a name, two string resource ids and a list of descriptions.
 * It writes itself into a Parcel in a fixed order, and TrackingConsentCategoryCreator reads the
 * values back in that same order.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

data class TrackingConsentCategory(
    val category: String,
    @StringRes val title: Int,
    @StringRes val header: Int,
    val descriptions: ArrayList<TrackingConsentDescription>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(category)
        dest.writeInt(title)
        dest.writeInt(header)
        // The count is written before the descriptions so the creator knows how many to read back.
        // Each description then writes its own fields inline, with no separator.
        dest.writeInt(descriptions.size)
        for (d in descriptions) d.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrackingConsentCategory> = TrackingConsentCategoryCreator()
    }
}

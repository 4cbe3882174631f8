/*
 * Holds one consent description, made of a header string resource id and a list of int bullet
 * points. It writes header, count, then each bullet value to a Parcel.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

data class TrackingConsentDescription(
    @StringRes val header: Int,
    val bulletPoints: ArrayList<Int>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(header)
        // For example, bullets [a, b] are written as header, 2, a, b.
        dest.writeInt(bulletPoints.size)
        for (bp in bulletPoints) dest.writeInt(bp)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrackingConsentDescription> = TrackingConsentDescriptionCreator()
    }
}

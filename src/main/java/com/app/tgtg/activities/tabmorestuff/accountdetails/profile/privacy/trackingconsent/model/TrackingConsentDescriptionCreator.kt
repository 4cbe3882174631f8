/*
 * Reads a TrackingConsentDescription from a Parcel in the order its writeToParcel used: header id,
 * bullet count, then that many ints. TrackingConsentCategoryCreator also calls it for nested
 * descriptions, so it must consume exactly what was written.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model

import android.os.Parcel
import android.os.Parcelable

class TrackingConsentDescriptionCreator : Parcelable.Creator<TrackingConsentDescription> {

    override fun createFromParcel(source: Parcel): TrackingConsentDescription {
        val header = source.readInt()

        val bulletPointsSize = source.readInt()

        val bulletPoints = ArrayList<Int>(bulletPointsSize)
        // A count of 0 gives an empty bullet list.
        for (i in 0 until bulletPointsSize) bulletPoints.add(source.readInt())

        return TrackingConsentDescription(
            header,
            bulletPoints
        )
    }

    override fun newArray(size: Int): Array<TrackingConsentDescription?> = arrayOfNulls(size)
}

/*
 * Rebuilds a TrackingConsentCategory by reading the Parcel in the order writeToParcel used: name,
 * title id, header id, description count, then each description. The nested descriptions are read
 * through TrackingConsentDescription.CREATOR, so every read must line up with what was written.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model

import android.os.Parcel
import android.os.Parcelable

class TrackingConsentCategoryCreator : Parcelable.Creator<TrackingConsentCategory> {

    override fun createFromParcel(source: Parcel): TrackingConsentCategory {
        // The !! throws if the parcel holds a null string at this position.
        val categoryName = source.readString()!!

        val title = source.readInt()
        val header = source.readInt()

        val descriptionsSize = source.readInt()

        // The count only presizes the list; a count of 0 yields an empty list and skips the loop.
        val descriptions = ArrayList<TrackingConsentDescription>(descriptionsSize)
        for (i in 0 until descriptionsSize) {
            val description = TrackingConsentDescription.CREATOR.createFromParcel(source)
            descriptions.add(description)
        }

        return TrackingConsentCategory(
            categoryName,
            title,
            header,
            descriptions
        )
    }

    override fun newArray(size: Int): Array<TrackingConsentCategory?> = arrayOfNulls(size)
}

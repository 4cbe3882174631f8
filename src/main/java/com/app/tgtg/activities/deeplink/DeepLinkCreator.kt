/*
 * Rebuilds a DeepLink from a parcel in the order DeepLink.writeToParcel writes it: type name,
 * presence flag, then the payload only when the flag is non-zero.
 */
package com.app.tgtg.activities.deeplink

import android.os.Parcel
import android.os.Parcelable
import deeplinks.DeepLinkTypes

class DeepLinkCreator : Parcelable.Creator<DeepLink> {
    override fun createFromParcel(parcel: Parcel): DeepLink {
        return DeepLink(
            DeepLinkTypes.fromName(parcel.readString()),
            if (parcel.readInt() == 0) null else DeepLinkPayload.CREATOR.createFromParcel(parcel)
        )
    }

    override fun newArray(size: Int): Array<DeepLink?> {
        return arrayOfNulls(size)
    }
}

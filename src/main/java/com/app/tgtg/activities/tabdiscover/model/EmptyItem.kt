/*
 * Holds a single visibility flag as a DiscoverItem; equality, hashing, display comparison and
 * parceling all depend on that flag alone.
 */
package com.app.tgtg.activities.tabdiscover.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Objects

class EmptyItem(var isVisible: Boolean) : DiscoverItem {
   /**
    * Display comparison is plain equality, so two items match exactly when their visibility
    * matches.
    */
   override  fun displayedParametersAreEqual(o: Any): Boolean {
        return this == o
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmptyItem) return false
        val that = other
        return isVisible == that.isVisible
    }

    override fun hashCode(): Int {
        // Derived from visibility alone, so equal instances hash the same.
        return Objects.hash(isVisible)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Written as 1 or 0; createFromParcel reads any nonzero int back as true.
        out.writeInt(if (isVisible) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmptyItem> = object : Parcelable.Creator<EmptyItem> {
            override fun createFromParcel(parcel: Parcel): EmptyItem {
                return EmptyItem(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<EmptyItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}

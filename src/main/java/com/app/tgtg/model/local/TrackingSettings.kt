/*
 * A parcelable record of tracking consent: whether settings were saved, two permission flags and
 * two timestamps. equals and hashCode use all five fields, so equal instances hash alike. The
 * parcel format stores the three flags as ints ahead of the two longs.
 */
package com.app.tgtg.model.local

import android.os.Parcel
import android.os.Parcelable
import java.util.Objects

data class TrackingSettings(
    var isSettingsSaved: Boolean,
    var isTechnicallyNecessaryAllowed: Boolean,
    var isMarketingAllowed: Boolean,
    var allowBasicDataCollectionTimeStamp: Long,
    var allowMarketingDataCollectionTimeStamp: Long
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        return other is TrackingSettings &&
                isSettingsSaved == other.isSettingsSaved &&
                isTechnicallyNecessaryAllowed == other.isTechnicallyNecessaryAllowed &&
                isMarketingAllowed == other.isMarketingAllowed &&
                allowBasicDataCollectionTimeStamp == other.allowBasicDataCollectionTimeStamp &&
                allowMarketingDataCollectionTimeStamp == other.allowMarketingDataCollectionTimeStamp
    }

    override fun hashCode(): Int {
        // Objects.hash boxes each value, so two instances that are equal under equals give the
        // same hash.
        return Objects.hash(
            isSettingsSaved,
            isTechnicallyNecessaryAllowed,
            isMarketingAllowed,
            allowBasicDataCollectionTimeStamp,
            allowMarketingDataCollectionTimeStamp
        )
    }

    /**
     * The text lists each field as name: value, separated by commas, with no class name or
     * brackets.
     */
    override fun toString(): String {
        return "isSettingsSaved: $isSettingsSaved, " +
                "isTechnicallyNecessaryAllowed: $isTechnicallyNecessaryAllowed, " +
                "isMarketingAllowed: $isMarketingAllowed, " +
                "allowBasicDataCollectionTimeStamp: $allowBasicDataCollectionTimeStamp, " +
                "allowMarketingDataCollectionTimeStamp: $allowMarketingDataCollectionTimeStamp"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans are written as 1 or 0, and reading treats any nonzero int as true.
        dest.writeInt(if (isSettingsSaved) 1 else 0)
        dest.writeInt(if (isTechnicallyNecessaryAllowed) 1 else 0)
        dest.writeInt(if (isMarketingAllowed) 1 else 0)
        // The two longs follow the three ints, and createFromParcel must read them in this same
        // order.
        dest.writeLong(allowBasicDataCollectionTimeStamp)
        dest.writeLong(allowMarketingDataCollectionTimeStamp)
    }

    companion object CREATOR : Parcelable.Creator<TrackingSettings> {
        override fun createFromParcel(parcel: Parcel): TrackingSettings {
            return TrackingSettings(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<TrackingSettings?> {
            return arrayOfNulls(size)
        }
    }

}

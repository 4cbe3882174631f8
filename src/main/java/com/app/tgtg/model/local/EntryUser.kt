/*
 * A parcelable holder of entry user details: an integer type plus five nullable strings, written
 * and read in the same fixed order.
 */
package com.app.tgtg.model.local

import android.os.Parcel
import android.os.Parcelable

data class EntryUser(
    var type: Int = 0,
    var name: String? = null,
    var email: String? = null,
    var password: String? = null,
    var accessToken: String? = null,
    var countryIso: String? = null,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel; swapping two strings
        // would silently exchange their values, and null strings are carried as null.
        dest.writeInt(type)
        dest.writeString(name)
        dest.writeString(email)
        dest.writeString(password)
        dest.writeString(accessToken)
        dest.writeString(countryIso)
    }

    companion object CREATOR : Parcelable.Creator<EntryUser> {
        override fun createFromParcel(parcel: Parcel): EntryUser {
            return EntryUser(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<EntryUser?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * An amount of money as an integer count of minor units, a decimal exponent and a currency code.
 * value turns this into a Double, so 1250 with 0 decimals is 1250.0, and amounts such as 0.1
 * aren't exact. In a Parcel it travels as its JSON string.
 */
package com.app.tgtg.model.remote.payment

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class Price(
    @SerialName("code") var currency: String? = null,
    @SerialName("minor_units") var minorUnits: Int = 0,
    var decimals: Int = 0,
) : Parcelable {

    /** The amount in whole currency units: 1250 minor units with 2 decimals is 12.5. */
    val value: Double
        get() = minorUnits / Math.pow(10.0, decimals.toDouble())

    override fun describeContents(): Int = 0

    // The parcel carries the JSON form, so it always matches the serialized fields.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Json.encodeToString(serializer(), this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Price> = object : Parcelable.Creator<Price> {
            // Reads back the string writeToParcel wrote; a null string throws
            // NullPointerException, and fields left out as defaults return as defaults.
            override fun createFromParcel(parcel: Parcel): Price = Json.decodeFromString(serializer(), parcel.readString()!!)

            override fun newArray(size: Int): Array<Price?> = arrayOfNulls(size)
        }
    }
}

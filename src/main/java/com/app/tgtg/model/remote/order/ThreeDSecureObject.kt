/*
 * Holds a payment id, a payload and a provider name, and goes into a Parcel as its JSON string:
 * writeToParcel writes the string and CREATOR decodes it back.
 */
package com.app.tgtg.model.remote.order

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class ThreeDSecureObject(
    @SerialName("payment_id") var paymentId: String? = null,
    var payload: String? = null,
    @SerialName("payment_provider") var paymentProvider: String? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    // The parcel carries the JSON form, so it always matches the serialized fields.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Json.encodeToString(serializer(), this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThreeDSecureObject> = object : Parcelable.Creator<ThreeDSecureObject> {
            // Decodes the string writeToParcel wrote; a null string throws NullPointerException,
            // and fields left out because they held their defaults come back as those defaults.
            override fun createFromParcel(parcel: Parcel): ThreeDSecureObject = Json.decodeFromString(serializer(), parcel.readString()!!)

            override fun newArray(size: Int): Array<ThreeDSecureObject?> = arrayOfNulls(size)
        }
    }
}

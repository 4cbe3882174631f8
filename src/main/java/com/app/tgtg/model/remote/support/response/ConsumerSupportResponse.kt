/*
 * Reply to a support request: a refunding uuid and the refund types offered, as strings. It
 * travels in a Parcel as its JSON string. The generated equals compares the array by identity, not
 * by content.
 */
package com.app.tgtg.model.remote.support.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class ConsumerSupportResponse(
    @SerialName("refunding_uuid") var refundingUuid: String? = null,
    @SerialName("supported_refunding_types") var supportedRefundingTypes: Array<String>? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    // The parcel carries the JSON form, so it always matches the serialized fields.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Json.encodeToString(serializer(), this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConsumerSupportResponse> = object : Parcelable.Creator<ConsumerSupportResponse> {
            // Decodes the string writeToParcel wrote; a null string throws NullPointerException,
            // and fields left out because they held their defaults come back as those defaults.
            override fun createFromParcel(parcel: Parcel): ConsumerSupportResponse = Json.decodeFromString(serializer(), parcel.readString()!!)

            override fun newArray(size: Int): Array<ConsumerSupportResponse?> = arrayOfNulls(size)
        }
    }
}

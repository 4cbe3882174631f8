/*
 * Holds a saved payment method identifier and a biometrics secret, and goes into a Parcel as its
 * JSON string: writeToParcel writes it and CREATOR decodes it back.
 */
package com.app.tgtg.model.remote.payment.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class BiometricsResponse(
    @SerialName("saved_payment_method_identifier") var savedPaymentMethodIdentifier: String? = null,
    @SerialName("biometrics_secret") var biometricsSecret: String? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    // The parcel carries the JSON form, so it always matches the serialized fields.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Json.encodeToString(serializer(), this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BiometricsResponse> = object : Parcelable.Creator<BiometricsResponse> {
            // Decodes the string writeToParcel wrote; a null string throws NullPointerException,
            // and fields left out because they held their defaults come back as those defaults.
            override fun createFromParcel(parcel: Parcel): BiometricsResponse = Json.decodeFromString(serializer(), parcel.readString()!!)

            override fun newArray(size: Int): Array<BiometricsResponse?> = arrayOfNulls(size)
        }
    }
}

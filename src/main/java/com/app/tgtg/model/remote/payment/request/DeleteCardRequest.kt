/*
 * Holds the three nullable fields used to delete a saved card, serialized under the JSON names
 * given below, and is also Parcelable so it can be passed between Android components.
 * writeToParcel and createFromParcel must keep the same field order.
 */
package com.app.tgtg.model.remote.payment.request

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeleteCardRequest(
    @SerialName("payment_provider")
    val paymentProvider:String?,
    @SerialName("provider_token")
    val cardIdentifier:String?,
    @SerialName("user_id")
    val userId: String?) : Parcelable{
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(paymentProvider)
        out.writeString(cardIdentifier)
        out.writeString(userId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeleteCardRequest> = object : Parcelable.Creator<DeleteCardRequest> {
            // Reads the fields back in the order they were written: provider, card identifier,
            // then user id. Reordering either side would swap the values.
            override fun createFromParcel(parcel: Parcel) = DeleteCardRequest(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<DeleteCardRequest>(size)
        }
    }
}

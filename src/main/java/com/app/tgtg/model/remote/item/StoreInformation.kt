package com.app.tgtg.model.remote.item

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class StoreInformation(
    @SerialName("store_id") var storeId: String? = null,
    @SerialName("store_name") var storeName: String? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    // The parcel carries the JSON form, so it always matches the serialized fields.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Json.encodeToString(serializer(), this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoreInformation> = object : Parcelable.Creator<StoreInformation> {
            override fun createFromParcel(parcel: Parcel): StoreInformation = Json.decodeFromString(serializer(), parcel.readString()!!)

            override fun newArray(size: Int): Array<StoreInformation?> = arrayOfNulls(size)
        }
    }
}

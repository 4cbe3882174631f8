/*
 * Holds a point with an optional id, title, availability flag, distance and coordinates string,
 * and turns it into the LatLng types of the Google and Huawei map libraries. @JvmOverloads gives
 * Java callers constructors for each run of leading arguments. Like the other models, it parcels
 * as its JSON string.
 */
package com.app.tgtg.model.remote.item

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class LatLngInfo @JvmOverloads constructor(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var id: String? = null,
    var title: String? = null,
    @SerialName("is_available") var isAvailable: Boolean = false,
    var distance: Double = 0.0,
    var coordinates: String? = null,
) : Parcelable {

    /**
     * Built anew on each read. Google's LatLng clamps latitude to -90..90 and wraps longitude into
     * -180..180, so a longitude of 190 becomes -170.
     */
    val latLngGoogle: LatLng
        get() = LatLng(latitude, longitude)

    /**
     * The same latitude and longitude as a Huawei map LatLng.
     */
    val latLngHuawei: com.huawei.hms.maps.model.LatLng
        get() = com.huawei.hms.maps.model.LatLng(latitude, longitude)

    override fun describeContents(): Int = 0

    // The parcel carries the JSON form, so it always matches the serialized fields.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Encodes with the default Json, and the CREATOR below decodes the same string.
        dest.writeString(Json.encodeToString(serializer(), this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LatLngInfo> = object : Parcelable.Creator<LatLngInfo> {
            override fun createFromParcel(parcel: Parcel): LatLngInfo = Json.decodeFromString(serializer(), parcel.readString()!!)

            override fun newArray(size: Int): Array<LatLngInfo?> = arrayOfNulls(size)
        }
    }
}

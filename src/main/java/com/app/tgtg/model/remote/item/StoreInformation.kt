/*
 * Describes a store with its location, pictures, milestones and items; it is decoded from JSON and
 * parceled as that same JSON. Location and the two pictures default to empty objects, so callers
 * can read them without null checks when keys are missing. store_id has no SerialName, so its JSON
 * key is the property name.
 */
package com.app.tgtg.model.remote.item

import android.os.Parcel
import android.os.Parcelable
import com.app.tgtg.model.remote.item.response.Item
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class StoreInformation(
    var store_id: String? = null,
    @SerialName("store_name") var storeName: String? = null,
    var branch: String? = null,
    var description: String? = null,
    var website: String? = null,
    @SerialName("tax_identifier") var taxIdentifier: String? = null,
    var email: String? = null,
    @SerialName("phone_number") var phoneNumber: String? = null,
    @SerialName("store_location") var storeLocation: StoreLocation = StoreLocation(),
    @SerialName("logo_picture") var logoPicture: Picture = Picture(),
    @SerialName("cover_picture") var coverImage: Picture = Picture(),
    var distance: Double = 0.0,
    @SerialName("we_care") var weCare: Boolean = false,
    var milestones: List<Milestone>? = null,
    var items: List<Item>? = null,
) : Parcelable {

    /**
     * Same rule as Order but with branch: "Bakery" and "North" give "Bakery - North", while a null
     * or empty branch gives storeName alone.
     */
    val storeNameAndBranch: String?
        get() = if (branch.isNullOrEmpty()) storeName else "$storeName - $branch"

    override fun describeContents(): Int = 0

    // The parcel carries the JSON form, so it always matches the serialized fields.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The whole store, including its items and milestones, goes into the parcel as one JSON
        // string.
        dest.writeString(Json.encodeToString(serializer(), this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoreInformation> = object : Parcelable.Creator<StoreInformation> {
            // Strict default Json and !! on the string mean only what writeToParcel wrote reads
            // back.
            override fun createFromParcel(parcel: Parcel): StoreInformation = Json.decodeFromString(serializer(), parcel.readString()!!)

            override fun newArray(size: Int): Array<StoreInformation?> = arrayOfNulls(size)
        }
    }
}

/*
 * Holds the user's profile as the server sends it and moves it as JSON. toJson and writeToParcel
 * encode with the default Json, and fromJson decodes while skipping keys it does not know. The
 * properties name, phoneNumber, phoneCountryCode and countryIso read and write the same fields as
 * the serialized ones, so both spellings always agree.
 */
package com.app.tgtg.model.remote

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class UserData(
    @SerialName("user_id") var userId: String? = null,
    @SerialName("name") var displayname: String? = null,
    var email: String? = null,
    @SerialName("phone_number") var mobile: String? = null,
    @SerialName("wants_newsletter") var wantsNewsletter: Boolean = false,
    @SerialName("wants_push_notifications") var wantsPushNotifications: Boolean = false,
    @SerialName("phone_country_code") var dialCode: String? = null,
    @SerialName("country_id") var country: String? = null,
    @SerialName("allow_basic_data_collection") var allowBasicDataCollection: Boolean = false,
    @SerialName("allow_marketing_data_collection") var allowMarketingDataCollection: Boolean = false,
) : Parcelable {

    /**
     * Has no backing field, so it is not serialized and does not clash with displayname, which
     * owns the "name" JSON key.
     */
    var name: String?
        get() = displayname
        set(value) { displayname = value }

    var phoneNumber: String?
        get() = mobile
        set(value) { mobile = value }

    var phoneCountryCode: String?
        get() = dialCode
        set(value) { dialCode = value }

    var countryIso: String?
        get() = country
        set(value) { country = value }

    /**
     * A user counts as valid only with a non-empty userId, so emptyUserData always fails this
     * check.
     */
    fun isValid(): Boolean = !userId.isNullOrEmpty()

    override fun describeContents(): Int = 0

    // The parcel carries the JSON form, so it always matches the serialized fields.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Json.encodeToString(serializer(), this))
    }

    fun toJson(): String = Json.encodeToString(serializer(), this)

    companion object {
        // Builds a new instance on every read, so no caller can change a shared value.
        @JvmStatic
        val emptyUserData: UserData
            get() = UserData(userId = "")

        @JvmField
        val CREATOR: Parcelable.Creator<UserData> = object : Parcelable.Creator<UserData> {
            // Uses the strict default Json, unlike fromJson, and relies on the string
            // writeToParcel wrote.
            override fun createFromParcel(parcel: Parcel): UserData = Json.decodeFromString(serializer(), parcel.readString()!!)

            override fun newArray(size: Int): Array<UserData?> = arrayOfNulls(size)
        }

        // Builds a new Json configuration on each call. Unknown keys are skipped, but a malformed
        // string or a wrong type for a known key still throws.
        @JvmStatic
        fun fromJson(json: String): UserData = Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), json)
    }
}

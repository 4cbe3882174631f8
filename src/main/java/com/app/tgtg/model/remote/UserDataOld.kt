/*
 * Holds a user account record that is decoded from and encoded to JSON with kotlinx.serialization
 * under snake_case key names, and is also passed between Android components as a Parcelable. Three
 * yes/no settings are stored as "1"/"0" strings and read through boolean accessors, while a
 * country of "uk" in any case is reported as "GB". updateTokens and copyTokensFrom merge access
 * and refresh tokens into this same instance and return it. toNewUser maps a subset of the fields
 * onto UserData.
 */
package com.app.tgtg.model.remote

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class UserDataOld(
    @SerialName("user_id")
    var userId: String? = null,
    @SerialName("temp_pass")
    var tempPassword: String? = "",
    @SerialName("thirdparty_id")
    var thirdPartyId: String? = "",
    @SerialName("display_name")
    var displayname: String? = "",
    var email: String? = "",
    var mobile: String? = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    @SerialName("user_token")
    var userToken: String? = "",
    var msg: String? = "",
    @SerialName("credit_card")
    var cardNumber: String? = "",
    @SerialName("status_code")
    var statusCode: Int = 0,
    /**
     * String version of [wantsNewsletter]: "1" or "0"
     */
    private var newsletter: String? = "0",
    /**
     * String version of [wantsPushNotifications]: "1" or "0"
     */
    @SerialName("push_notifications")
    private var pushNotifications: String? = "0",
    /**
     * String version of [needsConfirmBasicInfo]: "1" or "0"
     */
    @SerialName("confirm_basic_info")
    private var confirmBasicInfo: String? = "0",
    @SerialName("subscriptionid")
    var subscriptionId: String? = "",
    @SerialName("country_code_number")
    var dialCode: String? = null,
    @SerialName("country_code")
    private var countryCode: String? = null,
    @SerialName("country")
    private var country: String? = null,
    @SerialName("purchase_rating_start")
    var purchaseRatingStart: String? = "",
    @SerialName("purchase_rating_end")
    var purchaseRatingEnd: String? = "",
    @SerialName("purchase_rating_delay")
    var purchaseRatingDelay: String? = "",
    @SerialName("store_admin_url")
    var storeAdminUrl: String? = null,
    @SerialName("blog_url")
    private var blogUrl: String? = "",
    @SerialName("new_user_user_count")
    var newUserUserCount: Int = 0,
    @SerialName("access_token")
    var accessToken: String? = null,
    @SerialName("refresh_token")
    var refreshToken: String? = null

) : Parcelable, Cloneable {

    /**
     * Stores the non-empty tokens of the given result.
     *
     * @param result The tokens to store
     * @return this instance updated with the new tokens.
     */
    fun updateTokens(result: TokenResult): UserDataOld {
        // A null or empty token in result leaves the stored one untouched, so a result carrying
        // only a new access token keeps the existing refresh token.
        if (!result.accessToken.isNullOrEmpty())
            accessToken = result.accessToken
        if (!result.refreshToken.isNullOrEmpty())
            refreshToken = result.refreshToken!!
        return this
    }

    // Object.clone makes a shallow copy, but every field is a String, Int or Double, so
    // reassigning a field on the copy never changes the original.
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun describeContents(): Int {
        return 0
    }

    // The parcel stores no field names, only values in sequence. This order must match the
    // argument order in CREATOR.createFromParcel exactly, or every later value shifts into the
    // wrong field. The flags argument is not used.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run() {
            writeString(userId)
            writeString(tempPassword)
            writeString(thirdPartyId)
            writeString(displayname)
            writeString(email)
            writeString(mobile)
            writeDouble(latitude)
            writeDouble(longitude)
            writeString(userToken)
            writeString(msg)
            writeString(cardNumber)
            writeInt(statusCode)
            // The private flag strings are written raw, so any value set through
            // setPushNotifications survives the round trip unchanged.
            writeString(newsletter)
            writeString(pushNotifications)
            writeString(confirmBasicInfo)
            writeString(subscriptionId)
            writeString(dialCode)
            writeString(countryCode)
            writeString(country)
            writeString(purchaseRatingStart)
            writeString(purchaseRatingEnd)
            writeString(purchaseRatingDelay)
            writeString(storeAdminUrl)
            writeString(blogUrl)
            writeInt(newUserUserCount)
            writeString(accessToken)
            writeString(refreshToken)
        }

    }

    // This is null when accessToken is null. An access token of "abc" gives "Bearer abc", and an
    // empty one gives "Bearer " with nothing after it.
    val bearerToken: String?
        get() {
            return accessToken?.let {
                "Bearer $it"
            }
        }

    /**
     * Returns the Country code for this user or "dk" as default if none is available
     */
    fun getCountryCode(): String {
        // Both null and "" fall back to "dk". Any other value, whitespace included, is returned
        // exactly as stored.
        return if( countryCode != null && countryCode != "" )
            countryCode!!
        else "dk"
    }

    // This stores null or "" as given, and getCountryCode then reports "dk".
    fun setCountryCode( countryCode: String? ) {
        this.countryCode = countryCode
    }

    /**
     * Returns the country of this user, with "uk" mapped to "GB"
     */
    fun getCountryIso(): String? {
        // The "uk" mapping is repeated here because JSON decoding and createFromParcel fill
        // country through the constructor and never pass through setCountry.
        if( country != null ) {
            return if( country.equals("uk", ignoreCase = true ) ) "GB" else country
        }
        return null
    }

    /**
     * Is true if this User object has all required data to make requests
     * against the API
     *
     * @return Boolean indicating if this object is ready to be used
     */
    fun isValid(): Boolean {
        // Only userId and userToken are checked, not accessToken. The instance from
        // getEmptyUserData is therefore never valid.
        return !userId.isNullOrEmpty() && !userToken.isNullOrEmpty()
    }

    fun needsConfirmBasicInfo(): Boolean {
        // Only the exact string "1" counts as true. Null, "0" or "true" all give false.
        return confirmBasicInfo == "1"
    }

    fun setNeedsConfirmBasicInfo(value: Boolean) {
        confirmBasicInfo = if (value) "1" else "0"
    }

    fun setCountry( country: String? ) {
        // Unlike setCountryCode, a null argument is ignored and the previous country is kept.
        if( country == null ) return
        if( country.equals("uk", ignoreCase = true ) ) {
            this.country = "GB"
        } else {
            this.country = country
        }
    }

    fun wantsNewsletter(): Boolean {
        return newsletter == "1"
    }

    fun setWantsNewsletter(value: Boolean) {
        newsletter = if (value) "1" else "0"
    }

    fun wantsPushNotifications(): Boolean {
        return pushNotifications == "1"
    }

    // The raw string is stored without checks, and wantsPushNotifications is true only when it is
    // exactly "1".
    fun setPushNotifications( pushNotifications: String? ) {
        this.pushNotifications = pushNotifications
    }

    // With the default Json instance, properties equal to their default values are left out of the
    // output. For example, newsletter "0" is not written. Private constructor properties are
    // included.
    fun toJson(): String {
        return Json.encodeToString(
            serializer(),
            this
        )
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserDataOld> = object : Parcelable.Creator<UserDataOld> {
            override fun createFromParcel(parcel: Parcel): UserDataOld {
                // The arguments are positional and follow the constructor order. That is the same
                // order writeToParcel uses.
                return UserDataOld(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<UserDataOld?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun fromJson(json: String): UserDataOld {
            // Keys missing from the JSON take their constructor defaults. The default Json
            // instance throws a SerializationException on unknown keys or malformed input.
            return Json.decodeFromString(serializer(), json)
        }

        @JvmStatic
        fun getEmptyUserData(): UserDataOld {
            // Every other field keeps its default. The empty userId makes isValid false, and
            // refreshToken starts as "" rather than null.
            return UserDataOld(
                userId = "",
                refreshToken = ""
            )
        }
    }

    // A null displayname becomes "", and country goes through getCountryIso, so "uk" becomes "GB".
    // Tokens, coordinates and the other fields are not passed on.
    fun toNewUser(): UserData {
        return UserData(
                userId = userId,
                displayname = displayname ?: "",
                email = email,
                mobile = mobile,
                wantsNewsletter = wantsNewsletter(),
                wantsPushNotifications = wantsPushNotifications(),
                dialCode = dialCode,
                country = getCountryIso()
        )
    }

    /**
     * Fills in the tokens this object is missing from the given user.
     *
     * @param user The user to copy the tokens from
     * @return this instance
     */
    fun copyTokensFrom( user: UserDataOld ): UserDataOld {

        // This is the opposite of updateTokens. A non-empty token already held here always wins,
        // and user's token is copied only into an empty or null slot.
        if( accessToken.isNullOrEmpty() && !user.accessToken.isNullOrEmpty() )
            accessToken = user.accessToken

        if( refreshToken.isNullOrEmpty() && !user.refreshToken.isNullOrEmpty() )
            refreshToken = user.refreshToken

        return this
    }

}

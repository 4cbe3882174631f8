/*
 * Holds per-user settings from the server, such as country, links, saved-meal figures and map
 * bounds, and stores them as a JSON string through toJson and fromJson.
 */
package com.app.tgtg.model.remote

import com.app.tgtg.model.remote.mapService.GeoLocation
import com.app.tgtg.model.remote.payment.Price
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class UserSettings(
    @SerialName("country_iso") var countryIso: String? = null,
    @SerialName("is_business") var isBusiness: Boolean = false,
    @SerialName("my_store_url") var myStoreUrl: String? = null,
    @SerialName("panic_message") var panicMessage: String? = null,
    @SerialName("user_email_verified") var userEmailVerified: Boolean = false,
    @SerialName("blog_url") var blogUrl: String? = null,
    @SerialName("careers_url") var careersUrl: String? = null,
    @SerialName("education_url") var educationUrl: String? = null,
    @SerialName("can_show_best_before_explainer") var canShowBestBeforeExplainer: Boolean = false,
    @SerialName("instagram_url") var instagramUrl: String? = null,
    @SerialName("terms_url") var termsUrl: String? = null,
    @SerialName("privacy_url") var privacyUrl: String? = null,
    @SerialName("phone_country_code_suggestion") var phoneCountryCodeSuggestion: String? = null,
    @SerialName("has_any_vouchers") var hasAnyVouchers: Boolean = false,
    @SerialName("bank_transaction_fee") var bankTransactionFee: Price? = null,
    @SerialName("meals_saved") var mealsSaved: MealsSaved? = null,
    @SerialName("bounds_south_west") var boundsSouthWest: GeoLocation? = null,
    @SerialName("bounds_north_east") var boundsNorthEast: GeoLocation? = null,
) {
    /**
     * Returns userEmailVerified unchanged, under an is-prefixed name.
     */
    val isUserEmailVerified: Boolean
        get() = userEmailVerified

    /**
     * The default Json leaves out values equal to their defaults, so false flags and null links
     * are absent from the string, and fromJson puts them back.
     */
    fun toJson(): String = Json.encodeToString(serializer(), this)

    companion object {
        // Keys this class lacks are skipped, so a larger settings object still decodes; a wrong
        // type for a known key still throws.
        @JvmStatic
        fun fromJson(json: String): UserSettings = Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), json)
    }
}

/*
 * Meals-saved figures for one country. Every field is nullable with a null default, so a response
 * that lacks any key still decodes.
 */
package com.app.tgtg.model.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MealsSaved(
    @SerialName("country_iso_code") var countryIsoCode: String? = null,
    @SerialName("image_url") var imageUrl: String? = null,
    @SerialName("sharing_url") var sharingUrl: String? = null,
    @SerialName("meals_saved_last_month") var mealsSavedLastMonth: Int? = null,
    var month: Int? = null,
) {
}

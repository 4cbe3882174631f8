/*
 * Keeps the user's item preferences as lists of strings and round-trips them as JSON. toJson
 * writes with the default Json, which leaves out lists still null, and fromJson skips unknown
 * keys.
 */
package com.app.tgtg.model.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class UserItemPreferences(
    var enabled: Boolean = false,
    @SerialName("item_categories") var itemCategories: ArrayList<String>? = null,
    @SerialName("collection_time_ranges") var collectionTimeRanges: ArrayList<String>? = null,
    @SerialName("diet_categories") var dietCategories: ArrayList<String>? = null,
) {
    fun toJson(): String = Json.encodeToString(serializer(), this)

    companion object {
        @JvmStatic
        fun fromJson(json: String): UserItemPreferences = Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), json)
    }
}

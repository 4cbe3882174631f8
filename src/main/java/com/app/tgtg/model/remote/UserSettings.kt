package com.app.tgtg.model.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class UserSettings(
    @SerialName("country_iso") var countryIso: String? = null,
) {
    fun toJson(): String = Json.encodeToString(serializer(), this)

    companion object {
        @JvmStatic
        fun fromJson(json: String): UserSettings = Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), json)
    }
}

package com.app.tgtg.model.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class UserItemPreferences(
    @SerialName("user_id") var userId: String? = null,
) {
    fun toJson(): String = Json.encodeToString(serializer(), this)

    companion object {
        @JvmStatic
        fun fromJson(json: String): UserItemPreferences = Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), json)
    }
}

/*
 * One backend server entry with its name, domain and flags. toJson encodes it with the default
 * Json, which leaves out fields still at their defaults.
 */
package com.app.tgtg.model.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class Server(
    var name: String? = null,
    var domain: String? = null,
    @SerialName("is_default") var isDefault: Boolean = false,
    var production: Boolean = false,
) {
    fun toJson(): String = Json.encodeToString(serializer(), this)
}

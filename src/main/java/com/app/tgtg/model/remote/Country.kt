/*
 * One country from the server, with its ISO code, name and links to legal pages.
 */
package com.app.tgtg.model.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Country(
    @SerialName("country_iso") var iso: String? = null,
    var name: String? = null,
    @SerialName("terms_url") var termsUrl: String? = null,
    @SerialName("privacy_url") var privacyUrl: String? = null,
) {
    /**
     * Returns name unchanged, null included.
     */
    val displayName: String?
        get() = name
}

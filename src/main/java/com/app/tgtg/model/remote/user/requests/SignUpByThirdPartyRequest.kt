/*
 * Sign-up body for a third-party account, carrying the provider's access token; both consent flags
 * stay false unless set and are written under snake_case keys.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SignUpByThirdPartyRequest(
    @SerialName("access_token") var accessToken: String? = null,
    var platform: String? = null,
    var provider: String? = null,
    @SerialName("country_id") var countryId: String? = null,
    @SerialName("newsletter_opt_in") var newsletterOptIn: Boolean = false,
    @SerialName("accepted_terms") var acceptedTerms: Boolean = false,
) {
}

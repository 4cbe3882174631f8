/*
 * Email sign-up body; the newsletter choice is false unless set and is written as
 * newsletter_opt_in.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SignUpByEmailRequest(
    var email: String? = null,
    @SerialName("country_id") var countryId: String? = null,
    @SerialName("newsletter_opt_in") var newsletterOptIn: Boolean = false,
) {
}

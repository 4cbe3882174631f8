/*
 * Suspend sign-up calls on UserService that report only through Callbacks, never through a return
 * value. The e-mail path saves the polling id under "currentPollingId" before calling onUpdated,
 * so later polling can read it from settings. The third-party path hands the response to login,
 * and only a true result leads on to onEntry.
 */
package app.user

import api.ApiClient
import app.access.ItemSummary
import app.data.local.AppSettings2
import app.data.local.AppStore
import app.error.ApiException
import com.app.tgtg.R
import com.app.tgtg.model.remote.user.requests.SignUpByEmailRequest
import com.app.tgtg.model.remote.user.requests.SignUpByThirdPartyRequest

/**
 * Signs up by e-mail in [countryId]; the server mails a link and the app polls for it, as after an
 * e-mail log-in, but with the sign-up flag set (onUpdated). [value] is not sent.
 */
suspend fun UserService.performEmailSignUp(callbacks: UserService.Callbacks, email: String, value: String?, countryId: String) {
    try {
        val response = ApiClient.getInstance().service.signUpByEmail(
            SignUpByEmailRequest(email = email, countryId = countryId, newsletterOptIn = AppStore.instance.isNewsletterCountry(countryId).not())
        )
        val pollingId = response.pollingId
        // Only the state "WAIT" together with a polling id counts as success; a WAIT without an
        // id, or any other state, gives the busy message.
        if (response.state == "WAIT" && pollingId != null) {
            AppSettings2.appsettings.edit().putString("currentPollingId", pollingId).apply()
            callbacks.onUpdated(pollingId, email)
        } else {
            callbacks.onCode(R.string.generic_error_servers_are_busy)
        }
    } catch (e: Exception) {
        val error = ApiException.from(e)
        // TOO_MANY_REQUESTS goes to onDone, and any other error that ApiException.from can read
        // gives the busy message. An exception it cannot read goes to onCount with the connection
        // message.
        when {
            error?.errorCode == "TOO_MANY_REQUESTS" -> callbacks.onDone()
            error != null -> callbacks.onCode(R.string.generic_error_servers_are_busy)
            else -> callbacks.onCount(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later)
        }
    }
}

/** Signs up with a Google or Facebook token; a new account goes on as a sign-up (onEntry). */
suspend fun UserService.signUpByThirdParty(callbacks: UserService.Callbacks, request: SignUpByThirdPartyRequest) {
    try {
        val response = ApiClient.getInstance().service.signUpByThirdParty(request)
        // When login returns false, no callback runs from here.
        if (login(response)) {
            // Any provider other than "FACEBOOK" is treated as Google.
            callbacks.onEntry(if (request.provider == "FACEBOOK") ItemSummary.FACEBOOK_USER else ItemSummary.GOOGLE_USER, "None")
        }
    } catch (e: UserService.UserServiceException) {
        // A UserServiceException's own message resource is used when present; otherwise the busy
        // message is shown.
        callbacks.onCode(e.messageResId ?: R.string.generic_error_servers_are_busy)
    } catch (e: Exception) {
        callbacks.onCode(if (ApiException.from(e) != null) R.string.generic_error_servers_are_busy else R.string.generic_error_unable_to_connect_to_internet_please_try_again_later)
    }
}

/*
 * Logs in through a third-party provider and reports the outcome through one callback: onItem on
 * success, onMessage with the access token for a refused login, and onCode with a string resource
 * otherwise. This path has no token validation and no 401 retry.
 */
package app.user

import api.ApiClient
import app.access.ItemSummary
import app.error.ApiException
import com.app.tgtg.R
import com.app.tgtg.model.remote.user.requests.LoginByThirdPartyRequest

internal suspend fun UserService.loginByThirdParty(callbacks: UserService.Callbacks, loginRequest: LoginByThirdPartyRequest) {
    try {
        try {
            val loginResponse = ApiClient.getInstance().service.loginByThirdParty(loginRequest)
            if (login(loginResponse)) {
                // Any provider other than "FACEBOOK" is reported as a Google user.
                val itemSummary = if (loginRequest.provider == "FACEBOOK") { ItemSummary.FACEBOOK_USER } else { ItemSummary.GOOGLE_USER }
                callbacks.onItem(itemSummary, "None")
            }
        } catch (error: Throwable) {
            // Rethrow as ApiException when the failure maps to one, otherwise unchanged
            throw ApiException.from(error) ?: error
        }
    } catch (error: ApiException) {
        if (error.errorCode.contains("FAILED_LOGIN")) { callbacks.onMessage(loginRequest.accessToken) } else { callbacks.onCode(R.string.generic_error_servers_are_busy) }
    } catch (error: UserService.UserServiceException) {
        // Status 20 takes the same onMessage path as FAILED_LOGIN.
        if (error.statusCode == 20) { callbacks.onMessage(loginRequest.accessToken) } else { callbacks.onCode(error.messageResId ?: R.string.generic_error_servers_are_busy) }
    } catch (error: Throwable) { callbacks.onCode(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later) }
}

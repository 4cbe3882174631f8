/*
 * Checks an emailed pin with the API and logs the user in from the response. A 401 on the first
 * try leads to one token refresh and one retry. Every other failure ends in onCount with the
 * code-error string.
 */
package app.user

import api.ApiClient
import app.access.ItemSummary
import app.data.local.AppSettings2
import app.data.local.UserDataManager
import app.util.TokenUtil
import app.util.isHttpStatus
import com.app.tgtg.R
import com.app.tgtg.model.remote.user.requests.AuthByRequestPinRequest
import com.app.tgtg.model.remote.user.response.LoginResponse

suspend fun UserService.authByPin(callbacks: UserService.Callbacks, email:String, id:String, pin: String) {

    try {
        // If validation throws, the outer catch reports the code error.
        TokenUtil.validateToken()
        val user = try {
            authByPinRequest(email, id, pin)
        } catch (e: Exception) {
            // Retry once after a successful token refresh on 401
            if (e.isHttpStatus(401) && TokenUtil.refreshToken()) {
                authByPinRequest(email, id, pin)
            } else throw e
        }
        // Set before login, so it stays true even when login returns false.
        UserDataManager.instance.userSettings.userEmailVerified = true
        if (login(user)) {
            // The flag is cleared here, so the next successful pin login goes to onItem.
            if (AppSettings2.appsettings.getBoolean("emailSignupOngoing", false)) {
                AppSettings2.appsettings.edit().putBoolean("emailSignupOngoing", false).apply()
                callbacks.onEntry(ItemSummary.EMAIL_USER, "Code")
            }
            else {
                callbacks.onItem(ItemSummary.EMAIL_USER, "Code")
            }
        }
    } catch (e: Exception) {
        callbacks.onCount(R.string.email_login_code_error)
    }

}

/**
 * Errors are not caught here, so authByPin's retry logic sees them.
 */
private suspend fun authByPinRequest(email:String, id:String, pin: String): LoginResponse {
    ApiClient.getInstance().service.let { service ->
        val response = service.authByPin(AuthByRequestPinRequest(email = email, id = id, pin = pin))
        return response
    }
}

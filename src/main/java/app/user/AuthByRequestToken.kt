package app.user

import api.ApiClient
import app.data.local.AppSettings2 as AppSettings
import app.data.local.UserDataManager
import app.util.TokenUtil
import app.util.isHttpError
import com.app.tgtg.R
import com.app.tgtg.model.remote.user.requests.AuthByRequestTokenRequest

/**
 * onFailure always gets the same generic error code, whatever failed. When login
 * returns false, neither callback runs.
 */
suspend fun UserService.authByRequestToken(onSuccess: (isFirstSignup: Boolean) -> Unit, onFailure: (errorCode: Int) -> Unit, requestToken: String, email: String, password: String) {
    try {
        TokenUtil.validateToken()
        val loginResponse = try {
            ApiClient.getInstance().service.authByToken(AuthByRequestTokenRequest(requestToken = requestToken, email = email, password = password))
        } catch (error: Exception) {
            // Retry once when the call was rejected with 401 and the token could be refreshed
            if (!error.isHttpError(401) || !TokenUtil.refreshToken()) throw error
            // A failure on this second attempt falls to the outer catch, so there is at most one
            // retry.
            ApiClient.getInstance().service.authByToken(AuthByRequestTokenRequest(requestToken = requestToken, email = email, password = password))
        }
        if (login(loginResponse)) {
            UserDataManager.instance.userSettings.userEmailVerified = true
            val appSettings = AppSettings.appsettings
            // Reports a first signup only when the "emailSignupOngoing" flag is set; it defaults
            // to false.
            val isFirstSignup = appSettings.getBoolean("emailSignupOngoing", false)
            onSuccess.invoke(isFirstSignup)
        }
    } catch (error: Exception) {
        onFailure(R.string.generic_err_undefined_error)
    }
}

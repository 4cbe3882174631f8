/*
 * Logs the user in with a web-to-app token. It first validates the stored token, then calls
 * loginByWebToken. After a 401, it calls loginByWebToken once more if the token refresh succeeds.
 * The response then goes to login.
 */
package app.user

import api.ApiClient
import app.util.TokenUtil
import app.util.isHttpError
import com.app.tgtg.R
import com.app.tgtg.model.remote.user.requests.DirectWebToAppLoginRequest

suspend fun UserService.partnerLoginCoroutine(successProcess: () -> Unit, errorProcess: (errorCode: Int) -> Unit, tokenParam: String, userId: String?) {
    try {
        TokenUtil.validateToken()
        val loginResponse = try {
            // A null userId is sent as an empty string.
            ApiClient.getInstance().service.loginByWebToken(DirectWebToAppLoginRequest(directWebToAppLoginToken = tokenParam, userId = userId ?: ""))
        } catch (error: Exception) {
            // Retry once when the call was rejected with 401 and the token could be refreshed
            if (!error.isHttpError(401) || !TokenUtil.refreshToken()) throw error
            ApiClient.getInstance().service.loginByWebToken(DirectWebToAppLoginRequest(directWebToAppLoginToken = tokenParam, userId = userId ?: ""))
        }
        // When login returns false, neither callback runs.
        if (login(loginResponse)) {
            successProcess.invoke()
        }
    } catch (error: Exception) {
        // Every failure maps to this single generic code, including a failed retry.
        errorProcess(R.string.generic_err_undefined_error)
    }
}

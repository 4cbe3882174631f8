package app.user

import api.ApiClient
import app.util.TokenUtil
import app.util.isHttpError
import com.app.tgtg.R
import com.app.tgtg.model.remote.user.requests.DirectWebToAppLoginRequest

suspend fun UserService.authPartnerLogin(onSuccess: () -> Unit, onFailure: (errorCode: Int) -> Unit, email: String, password: String) {
    try {
        TokenUtil.validateToken()
        val loginResponse = try {
            ApiClient.getInstance().service.loginByWebToken(DirectWebToAppLoginRequest(email = email, password = password))
        } catch (error: Exception) {
            // Retry once when the call was rejected with 401 and the token could be refreshed
            if (!error.isHttpError(401) || !TokenUtil.refreshToken()) throw error
            ApiClient.getInstance().service.loginByWebToken(DirectWebToAppLoginRequest(email = email, password = password))
        }
        // When handleUserResult returns false, neither callback runs.
        if (handleUserResult(loginResponse)) {
            onSuccess.invoke()
        }
    } catch (error: Exception) {
        // Every failure, including a failed retry, reports the same generic error code.
        onFailure(R.string.generic_err_undefined_error)
    }
}

/*
 * Sends the locally stored user to the backend after validating the token, creating and caching a
 * shared ApiClient when none exists.
 */
package app.notificationsettings

import api.ApiClient
import app.data.local.UserDataManager
import app.util.TokenUtil
import app.util.isHttpStatus

private suspend fun updateUser() {
    var apiClient = ApiClient.instance
    if(apiClient == null) {
        apiClient = ApiClient(true, true)
        ApiClient.instance = apiClient
    }
    apiClient.service.updateUser(UserDataManager.instance.user)
}

// All errors are swallowed; a 401 triggers one token refresh and a single retry.
internal suspend fun updateNewsletterRemote() {
    try {
        TokenUtil.validateToken()
        try { updateUser() } catch (oops: Exception) {
            when {
                oops.isHttpStatus(401) -> {
                    // If the refresh reports failure there is no retry; a failing retry is
                    // swallowed by the outer catch.
                    val result = TokenUtil.refreshToken()
                    if(result) {
                        updateUser()
                    }
                }
                else -> throw oops
            }
        }
    }
    catch (ignore: Throwable) {}
}

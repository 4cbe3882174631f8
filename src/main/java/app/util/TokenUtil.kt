/*
 * Keeps the user's access token valid around API calls. validateToken holds the shared mutex while
 * it loads the expiry time and refreshes the token once the current UTC epoch seconds pass it.
 * refreshToken sends the stored refresh token, saves the new token pair on success and logs the
 * user out on a 401. invoke wraps a request and retries it once after an unauthorized failure.
 */
package app.util

import api.ApiClient
import app.data.local.AppSettings2 as AppSettings
import app.data.local.UserDataManager
import com.app.tgtg.model.remote.RefreshToken
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object TokenUtil {
    /**
     * Serialises refreshes; refreshToken does not lock itself, so callers are expected to hold
     * this lock around it.
     */
    val mutex = Mutex()

    suspend fun validateToken() {
        mutex.withLock {
            val now = getUtcEpochSeconds()

            if (UserDataManager.accessTokenExpiresAt == null) {
                val settings = AppSettings.settings
                // With no stored value the expiry defaults to 0, which forces a refresh on the
                // first check.
                UserDataManager.accessTokenExpiresAt = settings.getLong("accessTokenExpiresAtUtc", 0L)
            }

            if (now > (UserDataManager.accessTokenExpiresAt ?: 0L)) {
                refreshToken()
            }
        }
    }

    suspend fun refreshToken(): Boolean {
        if (UserDataManager.getRefreshToken() == null) {
            return false
        }

        // Creates the client on demand when no instance exists yet.
        if (ApiClient.instance == null) {
            ApiClient.instance = ApiClient(true, true)
        }

        val response = ApiClient.instance!!.apiService.refreshToken(RefreshToken().setToken(UserDataManager.getRefreshToken()!!))

        if (response.isSuccessful && response.body() != null) {
            val tokenResult = response.body()!!
            UserDataManager.setTokens(tokenResult.accessToken, tokenResult.refreshToken, tokenResult.accessTokenTtlSeconds)
            return true
        } else if (response.raw().code == 401) {
            UserDataManager.logoutOnUnauthorized()
        }

        return false
    }

    /** Runs the request with a valid token, and once more after a refresh when it was unauthorized. */
    suspend fun <T> invoke(request: suspend () -> T): T {
        validateToken()
        // Captured before the request so a refresh made by another caller in the meantime can be
        // spotted.
        val usedRefreshToken = UserDataManager.getRefreshToken()
        return try {
            request()
        } catch (e: Exception) {
            // If the refresh token changed since the request started, someone already refreshed
            // and the request is simply retried; otherwise a refresh is attempted under the lock.
            if (e.isHttpStatus(401) && mutex.withLock {
                    UserDataManager.getRefreshToken().let { it != null && it != usedRefreshToken } || refreshToken()
                }
            ) request() else throw e
        }
    }
}

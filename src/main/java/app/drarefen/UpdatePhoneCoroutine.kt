/*
 * Changes the current user's phone prefix and number on the server and returns true on success.
 * The new values are first written onto the shared user object, so updateUser sends them. After
 * the token is validated, the server's reply replaces the stored user. A 401 triggers one token
 * refresh and a single retry. Any other failure, or a refresh that fails, restores the old values,
 * logs the error and returns false.
 */
package app.drarefen

import app.data.local.UserDataManager
import app.util.TokenUtil
import app.util.isHttpStatus
import app.util.logError
import api.ApiClient

class UpdatePhoneCoroutine(
    private val prefix: String,
    private val phoneNumber: String,
    private val model: DrareFenRepositoryHolder,
) {
    suspend operator fun invoke(): Boolean {
        val user = UserDataManager.user
        val oldPrefix = user.phoneCountryCode
        val oldPhone = user.phoneNumber

        return try {
            user.phoneCountryCode = prefix
            user.phoneNumber = phoneNumber
            TokenUtil.validateToken()

            try {
                UserDataManager.user = ApiClient.getInstance()!!.api.updateUser(UserDataManager.user)
                return true
            } catch (e: Exception) {
                // On 401, refresh the session and retry the update once
                if (e.isHttpStatus(401)) {
                    if (TokenUtil.refreshToken()) {
                        UserDataManager.user = ApiClient.getInstance()!!.api.updateUser(UserDataManager.user)
                        return true
                    }
                }
                // Rethrown so that the outer catch rolls back the phone data.
                throw e
            }
        } catch (e: Throwable) {
            // Restore the previous phone data on failure
            user.phoneCountryCode = oldPrefix
            user.phoneNumber = oldPhone
            logError(e)
            false
        }
    }
}

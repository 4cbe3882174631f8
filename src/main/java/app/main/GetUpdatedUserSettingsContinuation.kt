/*
 * Validates the token and loads the user settings, retrying once when the first request fails with
 * HTTP 401 and the token refresh succeeds, then stores the result in UserDataManager.
 */
package app.main

import app.data.local.UserDataManager
import app.util.TokenUtil
import app.util.isHttpStatus

class GetUpdatedUserSettingsContinuation(private val presenter: MainPresenter) {

    suspend fun getUpdatedUserSettings() {
        try {
            TokenUtil.validateToken()

            val userSettings = try {
                presenter.repository.getUserSettings();
            } catch (ex: Exception) {
                // A second 401, or a failed refresh, reaches the outer catch, so stored settings
                // stay as they were.
                if (ex.isHttpStatus(401) && TokenUtil.refreshToken()) {
                    presenter.repository.getUserSettings();
                } else {
                    throw ex;
                }
            }

            UserDataManager.setUserSettings(userSettings)

        } catch (ex: Exception) {
            // Failures are ignored.
        }
    }
}

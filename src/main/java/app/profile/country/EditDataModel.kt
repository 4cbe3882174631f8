/*
 * Pushes the locally stored user to the server, fetches user settings and supplies the country
 * list taken from app settings. Each network call first validates the token and, on an HTTP 401,
 * retries once if a token refresh succeeds. Fetched settings are saved through UserDataManager.
 */
package app.profile.country

import api.ApiClient
import app.data.local.AppStore
import app.data.local.UserDataManager
import app.ui.BaseActivity
import app.util.isHttpStatus
import app.util.TokenUtil
import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.Country
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserSettings

class EditDataModel(activity: BaseActivity) : CountryDataSource {

    override suspend fun getUserData(): UserData {
        val userData = UserDataManager.getUser()
        val updatedData = updateUserData(userData)
        // Runs after the user update, so a settings failure throws and the updated user is never
        // returned.
        updateUserSettings()
        return updatedData
    }

    override suspend fun getCountries(): ArrayList<Country> {
        return getAppSettings().sortedCountries
    }

    suspend fun getAppSettings(): AppSettings {
        val cached = AppStore.appSettings.get()
        // A non-empty cached copy is returned without any token check or network call.
        if (!cached.isEmpty()) return cached
        TokenUtil.validateToken()
        return try {
            ApiClient.getInstance(context = null).service.getAppSettings()
        } catch (e: Exception) {
            // Only a 401 followed by a successful refresh triggers the single retry; other errors,
            // or a failure on the retry, propagate to the caller.
            if (e.isHttpStatus(401) && TokenUtil.refreshToken()) {
                ApiClient.getInstance(context = null).service.getAppSettings()
            } else {
                throw e
            }
        }
    }

    suspend fun updateUserData(userData: UserData): UserData {
        TokenUtil.validateToken()
        return try {
            ApiClient.getInstance(context = null).service.updateUser(userData)
        } catch (e: Exception) {
            if (e.isHttpStatus(401) && TokenUtil.refreshToken()) {
                ApiClient.getInstance(context = null).service.updateUser(userData)
            } else {
                throw e
            }
        }
    }

    suspend fun updateUserSettings(): UserSettings {
        TokenUtil.validateToken()
        val settings = try {
            ApiClient.getInstance(context = null).service.fetchUserSettings()
        } catch (e: Exception) {
            if (e.isHttpStatus(401) && TokenUtil.refreshToken()) {
                ApiClient.getInstance(context = null).service.fetchUserSettings()
            } else {
                throw e
            }
        }
        // Saved only once a fetch has succeeded.
        UserDataManager.setUserSettings(settings)
        return settings
    }
}

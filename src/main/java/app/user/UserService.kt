/*
 * Keeps the signed-in user's account data in step with the backend and stores it in
 * UserDataManager, AppPreferences and AppStore. handleUserResult takes a LoginResponse, stores its
 * tokens, user, user settings and app settings, and starts a background coroutine that pushes the
 * user back and fetches item preferences. login wraps that step and turns failures into
 * UserServiceException. The fetch methods share one pattern: validate the token, create the shared
 * ApiClient if it is missing, and on HTTP 401 refresh the token and repeat the call once. Errors
 * inside them are printed or dropped, so callers never see an exception. refreshStartupData runs
 * the refreshes in a fixed order.
 */
package app.user

import android.util.Log
import api.ApiClient
import app.access.ItemSummary
import app.data.local.AppSettings2 as AppPreferences
import app.data.local.AppStore
import app.data.local.UserDataManager
import app.tracking.AnalyticsTracker
import app.tracking.DataCollectionTracker
import app.util.TokenUtil
import app.util.isHttpStatus
import com.app.tgtg.R
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.user.response.LoginResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class UserService : CoroutineScope {

    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the others or the scope;
     * reassigning this var changes only the job that later launches use.
     */
    var scope: Job = SupervisorJob()

    /**
     * Carries a string resource id for the message to show. statusCode starts at -1, and login
     * returns false only when it equals 401.
     */
    inner class UserServiceException(val messageResId: Int?) : Throwable() {
        var statusCode: Int = -1
    }

    /**
     * Coroutines launched by this class, such as the one in handleUserResult, start on the Main
     * dispatcher.
     */
    override val coroutineContext get() = scope + Dispatchers.Main

    /**
     * Does nothing without a user id. When the server reports preferences enabled, it saves a true
     * flag under the key userId + "recommendationPreferencesSaved"; nothing here ever resets it to
     * false.
     */
    suspend fun getUserItemPreferences() {
        try {
            if (UserDataManager.getUser().userId.isNullOrEmpty()) {
                return
            }
            TokenUtil.validateToken()
            try {
                if (ApiClient.instance == null) {
                    ApiClient.instance = ApiClient(true, true)
                }
                // The early return above guarantees userId is non-null at this point.
                var response = ApiClient.instance!!.service.getItemPreferences(UserDataManager.getUser().userId!!)
                if (response.enabled) {
                    AppPreferences.sharedPreferences.edit().putBoolean(UserDataManager.getUser().userId + "recommendationPreferencesSaved", true).apply()
                }
                UserDataManager.setUserItemPreferences(response)
            }
            catch (e: Exception) {
                // Only a 401 gets one retry after a successful token refresh. A failed refresh,
                // another status code, or a failing second call all reach the outer catch, where
                // the error is printed.
                if (e.isHttpStatus(401)) {
                    if (TokenUtil.refreshToken()) {
                        if (ApiClient.instance == null) {
                            ApiClient.instance = ApiClient(true, true)
                        }
                        var response = ApiClient.instance!!.service.getItemPreferences(UserDataManager.getUser().userId!!)
                        if (response.enabled) {
                            AppPreferences.sharedPreferences.edit().putBoolean(UserDataManager.getUser().userId + "recommendationPreferencesSaved", true).apply()
                        }
                        UserDataManager.setUserItemPreferences(response)
                    }
                    else {
                        throw e
                    }
                }
                else {
                    throw e
                }
            }
        }
        catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Same retry pattern as getUserItemPreferences, but it doesn't check for a user id first.
     */
    suspend fun getUserSettings() {
        try {
            TokenUtil.validateToken()
            try {
                if (ApiClient.instance == null) {
                    ApiClient.instance = ApiClient(true, true)
                }
                var response = ApiClient.instance!!.service.getUserSettings()
                Log.d("UserService", "Getting usersettings: ${response.hasAnyVouchers}")
                UserDataManager.setUserSettings(response)
            }
            catch (e: Exception) {
                if (e.isHttpStatus(401)) {
                    if (TokenUtil.refreshToken()) {
                        if (ApiClient.instance == null) {
                            ApiClient.instance = ApiClient(true, true)
                        }
                        var response = ApiClient.instance!!.service.getUserSettings()
                        Log.d("UserService", "Getting usersettings: ${response.hasAnyVouchers}")
                        UserDataManager.setUserSettings(response)
                    }
                    else {
                        throw e
                    }
                }
                else {
                    throw e
                }
            }
        }
        catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * The order matters. Tokens are stored first so the launched coroutine's calls can
     * authenticate, and the user is stored before any later null check can throw.
     */
    fun handleUserResult(response: LoginResponse) {
        Log.d("UserService", "handleUserResult ${UserDataManager.getUser()}")
        UserDataManager.setTokens(response.accessToken, response.refreshToken, response.accessTokenTtlSeconds)

        val userCount = response.userCount
        if (userCount != null) {
            userCount.toInt()
        }

        val user = response.startupData.user
        if (user == null) {
            throw UserServiceException(R.string.generic_error_servers_are_busy)
        }
        // Local consent choices replace whatever consent values the server sent before the user is
        // stored or sent back.
        user.allowBasicDataCollection = AppPreferences.dataCollectionConsent().basic
        user.allowMarketingDataCollection = AppPreferences.dataCollectionConsent().marketing
        UserDataManager.setUser(user)

        // Runs updateUserData and then getUserItemPreferences in order, without blocking this
        // method. Because it starts before the settings checks below, it still runs if one of
        // those checks throws.
        launch {
            updateUserData(user)
            getUserItemPreferences()
        }

        val userSettings = response.startupData.userSettings
        // A missing userSettings or appSettings throws after the user and tokens are already
        // stored, so those stay saved.
        if (userSettings == null) {
            throw UserServiceException(R.string.generic_error_servers_are_busy)
        }
        UserDataManager.setUserSettings(userSettings)
        AnalyticsTracker.setBrazeUser(user, userSettings)

        val appSettings = response.startupData.appSettings
        if (appSettings == null) {
            throw UserServiceException(R.string.generic_error_servers_are_busy)
        }
        AppStore.appSettingsStore.set(appSettings)
    }

    /**
     * Returns true after storing, tracking and publishing the response. It returns false only for
     * a UserServiceException whose statusCode is 401, and any other UserServiceException is
     * rethrown. Every other Throwable becomes a UserServiceException: HTTP 500 or 400 gives the
     * servers-busy message, and anything else, such as a non-HTTP exception, gives the connection
     * message.
     */
    fun login(userDataResponse: LoginResponse): Boolean {
        try {
            handleUserResult(userDataResponse)
            AnalyticsTracker.setUser(UserDataManager.getUser())
            DataCollectionTracker.track()
            // Subscribers to appEvents get the raw login response only after the user is stored
            // and tracked.
            app.ui.BaseActivity.appEvents.onNext(userDataResponse)
            return true
        }
        catch (e: UserServiceException) {
            if (e.statusCode == 401) {
                return false
            }
            throw e
        }
        catch (e: Throwable) {
            if (e.isHttpStatus(500) || e.isHttpStatus(400)) {
                throw UserServiceException(R.string.generic_error_servers_are_busy)
            }
            throw UserServiceException(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later)
        }
    }

    /**
     * Needs no token and no user. On any failure the app settings already in AppStore stay
     * unchanged.
     */
    suspend fun refreshAppSettings() {
        try {
            if (ApiClient.instance == null) {
                ApiClient.instance = ApiClient(true, true)
            }
            AppStore.appSettingsStore.set(ApiClient.instance!!.service.getAppSettings())
        }
        catch (e: Throwable) { }
    }

    /**
     * App settings refresh even for an invalid user; the user-specific calls run only for a valid
     * one. Braze gets the user last, so it sees the freshly stored settings and user.
     */
    suspend fun refreshStartupData(isTest: Boolean) {
        Log.d("Notification", "refreshStartupData")
        refreshAppSettings()
        if (!UserDataManager.getUser().isValid()) {
            return
        }
        getUserSettings()
        refreshUserData(isTest)
        getUserItemPreferences()
        AnalyticsTracker.setBrazeUser(UserDataManager.getUser(), UserDataManager.getUserSettings())
    }

    /**
     * isTest is the wanted push-notification setting, and null keeps the server's value. Example:
     * isTest = true and the server's wantsPushNotifications = false, so the flag becomes true,
     * opt-in is tracked, the change is sent with updateUserData, and then the user is stored.
     */
    suspend fun refreshUserData(isTest: Boolean?) {
        try {
            TokenUtil.validateToken()
            try {
                if (ApiClient.instance == null) {
                    ApiClient.instance = ApiClient(true, true)
                }
                val user = ApiClient.instance!!.service.getUser()
                user.allowBasicDataCollection = AppPreferences.dataCollectionConsent().basic
                user.allowMarketingDataCollection = AppPreferences.dataCollectionConsent().marketing
                if (isTest != null && isTest != user.wantsPushNotifications) {
                    user.wantsPushNotifications = isTest
                    AnalyticsTracker.setPushOptIn(isTest)
                    updateUserData(user)
                }
                // The user is stored even if updateUserData failed, because updateUserData never
                // reports errors.
                UserDataManager.setUser(user)
            }
            catch (e: Exception) {
                if (e.isHttpStatus(401)) {
                    if (TokenUtil.refreshToken()) {
                        if (ApiClient.instance == null) {
                            ApiClient.instance = ApiClient(true, true)
                        }
                        val user = ApiClient.instance!!.service.getUser()
                        user.allowBasicDataCollection = AppPreferences.dataCollectionConsent().basic
                        user.allowMarketingDataCollection = AppPreferences.dataCollectionConsent().marketing
                        if (isTest != null && isTest != user.wantsPushNotifications) {
                            user.wantsPushNotifications = isTest
                            AnalyticsTracker.setPushOptIn(isTest)
                            updateUserData(user)
                        }
                        UserDataManager.setUser(user)
                    }
                    else {
                        throw e
                    }
                }
                else {
                    throw e
                }
            }
        }
        catch (e: Throwable) { }
    }

    /**
     * Unlike the other methods, it neither prints nor rethrows. A failed refresh, a non-401 error
     * or a failed retry all end silently, and the caller cannot tell whether the update reached
     * the server.
     */
    suspend fun updateUserData(user: UserData) {
        try {
            TokenUtil.validateToken()
            try {
                if (ApiClient.instance == null) {
                    ApiClient.instance = ApiClient(true, true)
                }
                ApiClient.instance!!.service.updateUser(user)
            }
            catch (e: Exception) {
                if (e.isHttpStatus(401)) {
                    if (TokenUtil.refreshToken()) {
                        if (ApiClient.instance == null) {
                            ApiClient.instance = ApiClient(true, true)
                        }
                        ApiClient.instance!!.service.updateUser(user)
                    }
                }
            }
        }
        catch (e: Throwable) {
        }
    }

    interface Callbacks {
        fun onIndex(index: Int?)
        fun onCode(code: Int?)
        fun onItem(item: ItemSummary, tag: String)
        fun onLevel(level: Int?)
        fun onUpdated(name: String, tag: String)
        fun onEntry(item: ItemSummary, tag: String)
        fun onMessage(message: String?)
        fun onPair(name: String, tag: String)
        fun onCount(count: Int?)
        fun onDone()
        fun onFlag(name: String, tag: String)
        fun onRefresh()
    }
}

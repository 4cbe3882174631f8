/*
 * Wraps user-related API calls: email confirmation, saving tracking consent to the profile,
 * sending anonymous consent-screen events, and deciding which discover cards to show.
 * Authenticated calls validate the token first and, on a 401, refresh it once and retry,
 * rethrowing if the refresh fails or the error differs. The three card checks combine per-user
 * dismissal flags in AppSettings2, keyed by user id, with remote config values and are read by
 * ItemRepository while it builds the feed. Tracking-related calls catch every Throwable, so their
 * failures never reach the caller.
 */
package app.discover4

import api.TgtgApiService
import app.data.local.AppSettings2
import app.data.local.LocationManager
import app.data.local.UserDataManager
import app.gateway.OrderGateway
import app.gateway.RemoteConfigValues
import app.user.UserService
import app.util.AppExtensions
import app.util.currentWeekOfYear
import app.util.TokenUtil
import app.util.isHttpStatus
import com.app.tgtg.model.local.TrackingSettings
import com.app.tgtg.model.remote.item.requests.ConsentScreenEventRequest
import okhttp3.ResponseBody
import retrofit2.Response

class UserRepository(
    private val apiService: TgtgApiService,
    internal val locationManager: LocationManager,
    userDataStore: OrderGateway,
    private val userSession: UserDataManager
) {

    /**
     * Returns the raw response so the caller can inspect status and body.
     */
    suspend fun verifyEmail(email: String): Response<ResponseBody> {
        TokenUtil.validateToken()
        return try {
            apiService.confirmEmail(email)
        } catch (e: Exception) {
            if (e.isHttpStatus(401)) {
                if (TokenUtil.refreshToken()) apiService.confirmEmail(email)
                else throw e
            } else throw e
        }
    }

    suspend fun isEmailVerified(): Boolean {
        val userService = UserService()
        userService.getUserSettings()
        // The user's settings are refreshed first so the verification state is current rather than cached.
        return !userSession.needsEmailVerification()
    }

    suspend fun updateTrackingSettings(settings: TrackingSettings?) {
        // Returns without changing anything when the user is invalid or no settings are given.
        if (!userSession.getUser().isValid() || settings == null) return

        val user = userSession.getUser()
        user.allowBasicDataCollection = settings.isTechnicallyNecessaryAllowed
        user.allowMarketingDataCollection = settings.isMarketingAllowed
        // The user is saved locally before the remote update, so local consent holds even if the
        // request fails.
        userSession.setUser(user)

        // Failures of the remote update are ignored; the settings stay saved locally
        try {
            TokenUtil.validateToken()
            try {
                apiService.updateUser(user)
            } catch (e: Exception) {
                if (e.isHttpStatus(401)) {
                    if (TokenUtil.refreshToken()) apiService.updateUser(user)
                    else throw e
                } else throw e
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Sends the after-consent event; null answers are sent as false, and any failure is discarded.
     */
    suspend fun acceptTracking(
        id: String,
        source: String,
        basic: Boolean?,
        marketing: Boolean?
    ) {
        try {
            apiService.sendAnonymousTrackingEvents(
                ConsentScreenEventRequest(
                    id,
                    "AFTER_COOKIE_CONSENT",
                    source,
                    basic ?: false,
                    marketing ?: false
                )
            )
        } catch (e: Throwable) {
        }
    }

    /**
     * Same request as acceptTracking, tagged as the before-consent event.
     */
    suspend fun consentTrackingScreen(
        id: String,
        source: String,
        basic: Boolean?,
        marketing: Boolean?
    ) {
        try {
            apiService.sendAnonymousTrackingEvents(
                ConsentScreenEventRequest(
                    id,
                    "BEFORE_COOKIE_CONSENT",
                    source,
                    basic ?: false,
                    marketing ?: false
                )
            )
        } catch (e: Throwable) {
        }
    }

    fun shouldShowCareersCard(): Boolean {
        val notDismissed =
            !AppSettings2.usersettings.getBoolean(
                UserDataManager.instance.currentUserId() + "_careersCardDismissed", false
            )
        return if (notDismissed) {
            val countriesWithCards = RemoteConfigValues.remoteConfig.getString("Show_Careers_Card").split(",")
            val currentCountry = userSession.getUser().countryIso
            // Matches ignore case and surrounding spaces, so a config value of "DK, fr" shows the
            // card for countryIso "FR".
            countriesWithCards.any {
                it.trim().equals(currentCountry, ignoreCase = true)
            }
        } else false
    }

    fun shouldShowHowItWorksCard(): Boolean {
        val isPrimaryVariantA = RemoteConfigValues.primaryVariant() == "A"
        // The non-short-circuit or evaluates both variants; either being "A" makes the card
        // eligible, then only a per-user dismissal hides it.
        return if ((RemoteConfigValues.secondaryVariant() == "A") or isPrimaryVariantA) {
            val userId = UserDataManager.instance.getUser().userId
            !AppSettings2.usersettings.getBoolean(
                userId + "ixneLorCardDismissed", false
            )
        } else false
    }

    fun shouldShowTrivia(): Boolean {
        val userId = UserDataManager.instance.getUser().userId
        // Dismissal stores the week number, so trivia returns once the current week differs; the
        // default 0 means never dismissed, and the remote config flag then decides.
        return if (AppSettings2.usersettings.getInt(
                userId + "_triviaDismissedOnWeek", 0
            ) != currentWeekOfYear()
        ) RemoteConfigValues.remoteConfig.getBoolean("Should_Show_Trivia") else false
    }
}

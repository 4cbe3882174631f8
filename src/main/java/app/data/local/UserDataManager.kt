/*
 * Process-wide holder for the signed-in user, their settings, item preferences and auth tokens,
 * cached in memory and backed by the SharedPreferences from AppSettings2. Getters load lazily from
 * preferences, parsing JSON and falling back to empty defaults when data is missing, unparsable or
 * no context is set; setters update the cache and write through. clearUser tears everything down:
 * tokens, keystore entries, stored orders, biometric rows and the whole preference file. The many
 * alias fields, properties and the nested Companion all route to these same methods and state.
 */
package app.data.local

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.tracking.AnalyticsTracker
import app.util.getUtcEpochSeconds
import appdata.Category
import appdata.TimeOfDay
import com.app.tgtg.gateway.local.LocalDatabase
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserItemPreferences
import com.app.tgtg.model.remote.UserSettings
import com.app.tgtg.services.user.AuthPolling
import java.security.KeyStore
import java.security.KeyStoreException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Suppress("ktlint:standard:no-blank-line-before-rbrace")
object UserDataManager {
    /**
     * Must be set before the JSON-backed getters and setters touch preferences; while null they
     * return defaults and keep changes in memory only, and clearUser skips polling shutdown and
     * database cleanup.
     */
    var context: Context? = null
    private var cachedUser: UserData? = null
    private var cachedUserSettings: UserSettings? = null
    private var userItemPreferences: UserItemPreferences? = null
    private var accessToken: String? = null
    private var refreshToken: String? = null
    private var currentUserId: String? = null
    /**
     * Absolute expiry in UTC epoch seconds, set only by setTokens.
     */
    var accessTokenExpiresAt: Long? = null
    /**
     * Serialises logoutOnUnauthorized so concurrent unauthorized responses clear the user and fire
     * the callback one at a time.
     */
    private val mutex = Mutex()
    /**
     * Once true, isPanicking reports false regardless of the panic message.
     */
    var panicShown: Boolean = false
    var onUnauthorized: (() -> Unit)? = null

    /**
     * Memory first; on a miss it copies the stored value in, and a stored null leaves the cache
     * empty so the next call reads preferences again.
     */
    fun getAccessToken(): String? {
        if (accessToken == null && settings["accessToken", null] != null) {
            accessToken = settings["accessToken", null]
        }
        return accessToken
    }

    fun getRefreshToken(): String? {
        if (refreshToken == null && settings["refreshToken", null] != null) {
            refreshToken = settings["refreshToken", null]
        }
        return refreshToken
    }

    /**
     * Never returns null: no context, an absent value or bad JSON yields UserData.emptyUserData.
     * Each fresh load also refreshes currentUserId and reports the user to AnalyticsTracker.
     */
    fun getUser(): UserData {
        if (cachedUser == null) {
            val userJson = if (context != null) settings["currentUser", null] else null
            cachedUser =
                userJson
                    ?.let {
                        try {
                            UserData.fromJson(it)
                        } catch (_: Exception) {
                            null
                        }
                    }
                    ?: UserData.emptyUserData
            currentUserId = cachedUser?.userId
            AnalyticsTracker.setUser(cachedUser!!)
        }
        return cachedUser!!
    }

    /**
     * Prefers the stored id and only parses the full user JSON when no id is stored.
     */
    fun getCurrentUserId(): String? {
        if (currentUserId == null) {
            if (settings["currentUserId", null] != null) {
                currentUserId = settings["currentUserId", null]
            } else if (settings["currentUser", null] != null) {
                currentUserId = getUser().userId
            }
        }
        return currentUserId
    }

    /**
     * Same lazy-load pattern as getUser, with a default UserItemPreferences on any miss or parse
     * failure.
     */
    fun getUserItemPreferences(): UserItemPreferences {
        if (userItemPreferences == null) {
            val userPreferencesSettingsJson = if (context != null) settings["userItemPreferencesJson", null] else null
            userItemPreferences =
                userPreferencesSettingsJson?.let {
                    try {
                        UserItemPreferences.fromJson(it)
                    } catch (_: Exception) {
                        null
                    }
                } ?: UserItemPreferences()
        }
        return userItemPreferences!!
    }

    fun getUserSettings(): UserSettings {
        if (cachedUserSettings == null) {
            val userSettingsJson = if (context != null) settings["userSettingsJson", null] else null
            cachedUserSettings =
                userSettingsJson
                    ?.let {
                        try {
                            UserSettings.fromJson(it)
                        } catch (_: Exception) {
                            null
                        }
                    } ?: UserSettings()
        }
        return cachedUserSettings!!
    }

    /**
     * A null or empty id both count as no user.
     */
    fun hasCurrentUser(): Boolean = !getCurrentUserId().isNullOrEmpty()

    /**
     * Yields the callback's result, or null when no callback is set.
     */
    suspend fun logoutOnUnauthorized(): Unit? =
        mutex.withLock {
            clearUser()
            onUnauthorized?.invoke()
        }

    fun clearUser() {
        context?.let { AuthPolling.stopPolling(it) }
        appSettings.sessionToken = ""
        setUser(null)
        setUserSettings(null)
        setTokens(null, null, null)
        appSettings.lastSyncTime = 0L

        // The Android keystore must be loaded before entries can be deleted.
        val ks = KeyStore.getInstance("AndroidKeyStore")
        ks.load(null)

        val privateKeyAliases = appSettings.keyAliases
        for (alias in privateKeyAliases) {
            Log.d("UserDataManager", "clearUser: KeyStore: $alias ")
            // A failure on one alias is swallowed so the remaining aliases are still tried.
            try {
                ks.deleteEntry(alias)
            } catch (e: KeyStoreException) {
            }
        }

        context?.let { ctx ->
            val database = LocalDatabase.Companion.getInstance(ctx)

            // Runs detached, so clearUser returns before orders and biometric rows are gone, and
            // any error there is swallowed.
            GlobalScope.launch {
                try {
                    // Clear stored orders
                    database.orderDao().clearAll()

                    // Delete the stored entry of each key alias
                    val privateKeyAliases = appSettings.keyAliases
                    for (alias in privateKeyAliases) {
                        val biometricDao = database.bioDataSource()
                        biometricDao.delete(alias)
                    }
                } catch (e: Throwable) {
                }
            }
        }

        // Log an empty entry when crash reporting is enabled
        if (appSettings.featureFlags.crashReportingEnabled) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId("")
        }

        Log.d("UserDataManager", "Before clearCache -> ${appSettings.keyAliases}")

        // Wipes the entire preference file after the individual resets above; the surrounding logs
        // show keyAliases before and after.
        settings.edit().clear().apply()
        Log.d("UserDataManager", "After clearCache -> ${appSettings.keyAliases}")
    }

    /**
     * The cache changes even if serialisation fails, in which case currentUserId is already stored
     * but the user JSON is left as it was. Null clears both stored values; a user set without
     * context stays in memory only.
     */
    fun setUser(userData: UserData?): UserData? {
        this.cachedUser = userData
        this.currentUserId = cachedUser?.userId

        if (context != null && userData != null) {
            val userId = userData.userId
            settings["currentUserId"] = userId

            val userJson =
                try {
                    userData.toJson()
                } catch (e: Exception) {
                    // Failed to serialize user
                    return this.cachedUser
                }
            appSettings.userJson = userJson
        } else if (userData == null) {
            appSettings.userJson = null
            settings["currentUserId"] = null
        }
        return this.cachedUser
    }

    /**
     * Null is ignored. The passed object is changed in place: empty categories become every
     * Category name except SHOW_ALL, empty time ranges become every TimeOfDay name.
     */
    fun setUserItemPreferences(preferences: UserItemPreferences?) {
        preferences ?: return

        if (preferences.itemCategories == null || preferences.itemCategories!!.isEmpty()) {
            preferences.itemCategories = ArrayList()
            preferences.itemCategories!!.addAll(Category.values().map { it.name }.filter { it != "SHOW_ALL" })
        }

        if (preferences.collectionTimeRanges == null || preferences.collectionTimeRanges!!.isEmpty()) {
            preferences.collectionTimeRanges = ArrayList()
            preferences.collectionTimeRanges!!.addAll(TimeOfDay.values().map { it.name })
        }
        // Enabling is forced unless a flag keyed by the user id plus a suffix is set, e.g. id "u1"
        // reads "u1recommendationPreferencesSaved".
        val userId = getUser().userId
        val userSettingsPrefs = appSettings.userSettingsPrefs
        if (!userSettingsPrefs.getBoolean(userId + "recommendationPreferencesSaved", false) && !preferences.enabled) {
            preferences.enabled = true
        }
        this.userItemPreferences = preferences
        if (context != null) {
            val jData =
                try {
                    preferences.toJson()
                } catch (_: Exception) {
                    return
                }
            settings["userItemPreferencesJson"] = jData
        }
    }

    /**
     * Null only drops the cache; the stored JSON remains, so the next getUserSettings reloads it
     * unless preferences are cleared, as clearUser does later.
     */
    fun setUserSettings(userSettings: UserSettings?) {
        this.cachedUserSettings = userSettings
        if (context != null && userSettings != null) {
            val jData =
                try {
                    userSettings.toJson()
                } catch (_: Exception) {
                    return
                }
            settings["userSettingsJson"] = jData
        }
    }

    fun isPanicking(): Boolean {
        val region = getUserSettings()
        // True only for a non-empty panic message not yet marked as shown.
        if (region.panicMessage != null && region.panicMessage.orEmpty().isNotEmpty() && !panicShown) {
            return true
        }
        return false
    }

    fun needsEmailVerification(): Boolean {
        val userSettings = getUserSettings()
        // Suppressed while panicking, so the panic state takes precedence.
        return !userSettings.isUserEmailVerified && !isPanicking()
    }

    fun setTokens(
        accessToken: String?,
        refreshToken: String?,
        expiresIn: Long?,
    ) {
        this.accessToken = accessToken
        this.refreshToken = refreshToken

        // Null tokens are written too, removing the stored ones in effect.
        settings["accessToken"] = accessToken
        settings["refreshToken"] = refreshToken
        // With no expiresIn the previous expiry stays; e.g. now 1000 and expiresIn 3600 give 4600.
        if (expiresIn != null) {
            accessTokenExpiresAt = getUtcEpochSeconds() + expiresIn
            settings["accessTokenExpiresAtUtc"] = accessTokenExpiresAt ?: 0L
        }
    }

    /** The handle some callers reach the signed-in user through. */
    class Companion {
        fun getUser(): UserData = UserDataManager.getUser()

        fun clearUser() = UserDataManager.clearUser()
    }

    /**
     * Read through AppSettings2 on every access rather than held here.
     */
    private val settings: SharedPreferences get() = AppSettings2.settings

    private val appSettings: AppSettings2 get() = AppSettings2

    /**
     * These fields and the two getters below all return this same object, so every path reaches
     * the same cached state.
     */
    @JvmField val instance: UserDataManager = this

    @JvmField val companion: Companion = Companion()

    @JvmField val CurrentUser: UserDataManager = this

    @JvmField val settingsProvider: UserDataManager = this

    fun getInstance(): UserDataManager = this

    fun getCurrentUser(): UserDataManager = this

    fun get(): UserData = getUser()

    /**
     * Java sees this as user() and user(value); setting it goes through setUser, with its
     * write-through.
     */
    var user: UserData
        @JvmName("user") get() = getUser()
        @JvmName("user") set(value) {
            setUser(value)
        }

    var userSettings: UserSettings
        @JvmName("userSettings") get() = getUserSettings()
        @JvmName("userSettings") set(value) {
            setUserSettings(value)
        }

    /**
     * Same as getUser, exposed to Java as currentUser().
     */
    val currentUser: UserData @JvmName("currentUser") get() = getUser()

    val firstSettings: UserSettings get() = getUserSettings()

    fun currentUserId(): String? = getCurrentUserId()

    fun getItemPreferences(): UserItemPreferences = getUserItemPreferences()
}

/*
 * Keeps the app's stored state in three SharedPreferences files behind one singleton. init opens
 * the files once from the application context and points every alias field at those same three
 * instances, so any accessor used before init throws on the unset lateinit field. A per-user value
 * is stored under the signed-in id, read from the session file's "currentUserId", followed by a
 * fixed suffix, so a different id reads a different set of keys without copying anything. Every
 * write goes through edit().apply(), which updates the in-memory map at once and writes to disk in
 * the background. Beside the stored values, it forwards feature and A/B flags from RemoteConfig
 * and builds small consent and config holders from them.
 */
package app.data.local

import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import app.gateway.RemoteConfig
import app.payment.ResumePaymentData
import com.app.tgtg.model.local.TrackingSettings
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.payment.PaymentMethods
import kotlinx.serialization.json.Json
import maps.CoordinateBounds

/**
 * The app's SharedPreferences: "appsettings" for the device, "usersettings" for flags kept per user
 * id across sessions, "settings" for the signed-in session (cleared on logout).
 */
object AppSettings2 {
    /**
     * init also assigns this instance to appSettings and sharedPreferences, so a write through any
     * of the three names is seen through the others.
     */
    lateinit var appsettings: SharedPreferences
    lateinit var appSettings: SharedPreferences
    lateinit var sharedPreferences: SharedPreferences
    /**
     * init also assigns this instance to userSettings.
     */
    lateinit var usersettings: SharedPreferences
    lateinit var userSettings: SharedPreferences
    /**
     * init also assigns this instance to preferences, and getPreferences and preferences() return
     * it too.
     */
    lateinit var settings: SharedPreferences
    lateinit var preferences: SharedPreferences
    /**
     * Stays null until init runs, and showToast does nothing while it is null; the private setter
     * means only init assigns it.
     */
    var applicationContext: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        // Keeping the application context means the singleton does not hold on to an Activity; the
        // passed context is used only if applicationContext is null.
        val app = context.applicationContext ?: context
        applicationContext = app
        appsettings = app.getSharedPreferences("appsettings", Context.MODE_PRIVATE)
        appSettings = appsettings
        sharedPreferences = appsettings
        usersettings = app.getSharedPreferences("usersettings", Context.MODE_PRIVATE)
        userSettings = usersettings
        settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE)
        preferences = settings
    }

    /**
     * The JvmName renames this getter so that on the JVM it does not clash with the getInstance()
     * function below.
     */
    @get:JvmName("instance")
    val instance: AppSettings2 get() = this

    fun getInstance(): AppSettings2 = this

    /**
     * The JvmName is needed because the lateinit sharedPreferences property already has a JVM
     * getter called getSharedPreferences.
     */
    @JvmName("sharedPreferences")
    fun getSharedPreferences(): SharedPreferences = sharedPreferences

    /**
     * The JvmName avoids a JVM clash with the getter of the lateinit preferences property, which
     * is also called getPreferences.
     */
    @JvmName("preferencesFile")
    fun getPreferences(): SharedPreferences = settings

    fun preferences(): SharedPreferences = settings

    // Session values, cleared with the settings on logout
    var sessionToken: String?
        get() = settings.getString("sessionToken", null)
        set(value) = settings.edit().putString("sessionToken", value).apply()

    /**
     * Reads 0 until a value has been written.
     */
    var lastSyncTime: Long
        get() = settings.getLong("lastSyncTime", 0L)
        set(value) = settings.edit().putLong("lastSyncTime", value).apply()

    /** The signed-in user as JSON. */
    var userJson: String?
        get() = settings.getString("currentUser", null)
        set(value) = settings.edit().putString("currentUser", value).apply()

    /** Where the per-user "recommendationPreferencesSaved" flags are written. */
    val userSettingsPrefs: SharedPreferences get() = sharedPreferences

    /**
     * Reads the id from the session file on every call, so per-user keys follow whichever user is
     * currently stored; orEmpty keeps the result non-null.
     */
    private fun userId(): String = settings.getString("currentUserId", null).orEmpty()

    /**
     * Example: with the id "42", userKey("_ratingHandled") gives "42_ratingHandled"; the id and
     * suffix are joined with no separator, so each suffix carries its own underscore.
     */
    private fun userKey(suffix: String) = userId() + suffix

    // Location, kept per user; doubles are stored as their raw bits.
    private fun getDouble(suffix: String) = Double.fromBits(usersettings.getLong(userKey(suffix), 0.0.toBits()))

    /**
     * SharedPreferences has no double type, so the value is stored as its Long bit pattern;
     * Double.fromBits gives back exactly the same double, and an unset key reads as 0.0 because
     * the default passed to getLong is 0.0's bits.
     */
    private fun putDouble(suffix: String, value: Double) =
        usersettings.edit().putLong(userKey(suffix), value.toBits()).apply()

    /**
     * Reads 0.0 until setLocation has run for the current user id.
     */
    @JvmStatic fun getSavedLatitude(): Double = getDouble("_customSelectedLatitudeLong")

    @JvmStatic fun getSavedLongitude(): Double = getDouble("_customSelectedLongitudeLong")

    @JvmStatic fun getLatitude(): Double = getSavedLatitude()

    @JvmStatic fun getLongitude(): Double = getSavedLongitude()

    /**
     * Both coordinates are written with separate apply() calls, and each call updates memory at
     * once, so a getter called right after sees both values.
     */
    @JvmStatic
    fun setLocation(latitude: Double, longitude: Double) {
        putDouble("_customSelectedLatitudeLong", latitude)
        putDouble("_customSelectedLongitudeLong", longitude)
    }

    /**
     * Builds the bounds from four separately stored doubles; any corner that was never saved reads
     * as 0.0.
     */
    @JvmStatic
    fun getBounds(): CoordinateBounds = CoordinateBounds(
        LatLngInfo(getDouble("_boundsSouthWestLatitudeLong"), getDouble("_boundsSouthWestLongitudeLong")),
        LatLngInfo(getDouble("_boundsNorthEastLatitudeLong"), getDouble("_boundsNorthEastLongitudeLong")))

    /**
     * Writes each coordinate under the same per-user key that getBounds reads.
     */
    @JvmStatic
    fun setBounds(bounds: CoordinateBounds) {
        putDouble("_boundsSouthWestLatitudeLong", bounds.southWest.latitude)
        putDouble("_boundsSouthWestLongitudeLong", bounds.southWest.longitude)
        putDouble("_boundsNorthEastLatitudeLong", bounds.northEast.latitude)
        putDouble("_boundsNorthEastLongitudeLong", bounds.northEast.longitude)
    }

    /**
     * Stored per user, like the selected location; it reads 0.0 when never set.
     */
    @JvmStatic fun getSavedRadius(): Double = getDouble("_customSelectedRadiusLong")

    @JvmStatic fun getRadius(): Double = getSavedRadius()

    @JvmStatic fun setRadius(radius: Double) = putDouble("_customSelectedRadiusLong", radius)

    /**
     * A null radius is stored as 0.0.
     */
    @JvmStatic fun setSearchRadius(radius: Double?) = setRadius(radius ?: 0.0)

    /** A radius used for one search only, not saved. */
    var temporarySearchRadius: Double = 0.0
        get() = if (field == 0.0) getRadius() else field

    /**
     * The kind of location: "Your location", "Selected location" or "No selected location". The
     * place's name is kept apart, under "_yourlocation" (LocationHeaderView).
     */
    @JvmStatic
    fun getLocationName(): String =
        usersettings.getString(userKey("_locationName"), null) ?: "No selected location"

    /**
     * Writes the location kind that getLocationName reads; LocationManager.currentLocation
     * compares this value with "Selected location" to choose between the saved point and the
     * device.
     */
    @JvmStatic
    fun setLocationName(name: String) = usersettings.edit().putString(userKey("_locationName"), name).apply()

    /**
     * locationName, locationLabel, getLocationLabel, getLocationType and searchLocation all read
     * this one per-user key.
     */
    fun locationName(): String = getLocationName()

    fun locationLabel(): String = getLocationName()

    fun getLocationLabel(): String = getLocationName()

    fun getLocationType(): String = getLocationName()

    /**
     * Setting this property is the same as calling setLocationName.
     */
    var searchLocation: String
        get() = getLocationName()
        set(value) = setLocationName(value)

    /**
     * This flag is not keyed by user id, so it is shared by every user on the device; it reads
     * false until set.
     */
    @JvmStatic fun hasAskedForLocation(): Boolean = appsettings.getBoolean("askedForLocation", false)

    @JvmStatic fun setAskedForLocation(asked: Boolean) = appsettings.edit().putBoolean("askedForLocation", asked).apply()

    fun hasPermissionBeenRequested(): Boolean = hasAskedForLocation()

    fun setLocationPermissionRequested(requested: Boolean) = setAskedForLocation(requested)

    // Favourites
    @JvmStatic
    fun setFavoritesChanged(changed: Boolean) = appsettings.edit().putBoolean("hasFavoritesChanged", changed).apply()

    /**
     * Reads and writes the same "hasFavoritesChanged" flag as setFavoritesChanged; it reads false
     * when never set.
     */
    var favoriteUpdated: Boolean
        get() = appsettings.getBoolean("hasFavoritesChanged", false)
        set(value) = setFavoritesChanged(value)

    // Saved cards, comma-joined per user in the session settings; a card with biometrics is keyed
    // in the AndroidKeyStore under its identifier.
    private fun cardList(suffix: String): List<String> =
        settings.getString(userKey(suffix), null).orEmpty().split(",").filter { it.isNotEmpty() }

    /**
     * Drops every copy of id and writes the rest back joined with commas. Example: "a,b,a" with id
     * "a" becomes "b". A null id matches nothing, so the list is rewritten unchanged.
     */
    private fun removeCard(suffix: String, id: String?) {
        val remaining = cardList(suffix).filter { it != id }
        settings.edit().putString(userKey(suffix), remaining.joinToString(",")).apply()
    }

    /**
     * cardList splits on commas and drops empty pieces, so a stored "a,,b" gives [a, b] and a
     * missing key gives an empty list.
     */
    @JvmStatic fun getStoredCards(): List<String> = cardList("_storeCardNoBio")

    val storedCardIds: List<String> get() = getStoredCards()

    /**
     * "_storeCardWithBio" and "_storeCurrentCardWithBio" are separate lists; clearCardIdentifier
     * removes ids only from the first, and resetCardIdentifier only from the second.
     */
    @JvmStatic fun getCardsWithBio(): List<String> = cardList("_storeCardWithBio")

    @JvmStatic fun getStoredCardsWithBio(): List<String> = cardList("_storeCurrentCardWithBio")

    fun getSavedCardIdentifiers(): List<String> = getCardsWithBio()

    /**
     * Returns the same list as getCardsWithBio and getSavedCardIdentifiers.
     */
    val keyAliases: List<String> get() = getCardsWithBio()

    fun removeCardIdentifier(id: String) = removeCard("_storeCardNoBio", id)

    fun clearCardIdentifier(id: String?) = removeCard("_storeCardWithBio", id)

    fun resetCardIdentifier(id: String?) = removeCard("_storeCurrentCardWithBio", id)

    // A payment left mid-flow, saved per user by PaymentViewModel under "_resumePaymentData..."
    fun getResumePaymentData(): ResumePaymentData =
        ResumePaymentData(
            settings.getLong(userKey("_resumePaymentDataInitTime"), 0L),
            settings.getString(userKey("_resumePaymentDataOrderId"), null),
            settings.getString(userKey("_resumePaymentDataPaymentId"), null),
            settings.getString(userKey("_resumePaymentDataSelectedPaymentMethod"), null)?.let {
                // A stored method that cannot be decoded becomes null instead of throwing, and
                // unknown JSON fields are ignored; a new Json instance is built on each call.
                runCatching { Json { ignoreUnknownKeys = true }.decodeFromString(PaymentMethods.serializer(), it) }.getOrNull()
            },
            settings.getBoolean(userKey("_resumePaymentDataIsDonation"), false),
            settings.getString(userKey("_resumePaymentDataReturnUrl"), null),
            settings.getString(userKey("_resumePaymentDataItemId"), null),
            settings.getBoolean(userKey("_resumePaymentDatahasBeenRedirected"), false),
        )

    /**
     * With nothing saved for the current user, the result holds 0 for the time, nulls for the
     * strings and method, and false for both flags.
     */
    fun resumePaymentData(): ResumePaymentData = getResumePaymentData()

    /**
     * Returns the saved payment data, the same as getResumePaymentData.
     */
    fun getPendingDeepLink(): ResumePaymentData = getResumePaymentData()

    // Opt-in prompts, per user
    /** The push token last registered with the server. */
    var pushToken: String
        get() = appsettings.getString("pushToken", null).orEmpty()
        set(value) = appsettings.edit().putString("pushToken", value).apply()

    /** Onboarding ends with the location picker, so it is complete once a location is saved. */
    fun isOnboardingComplete(): Boolean = getSavedLatitude() != 0.0 && getSavedLongitude() != 0.0

    /**
     * Both seen flags are kept per user and read false until set.
     */
    fun hasSeenEmailOptIn(): Boolean = usersettings.getBoolean(userKey("_reOptInEmailSeen"), false)

    fun hasSeenPushOptIn(): Boolean = usersettings.getBoolean(userKey("_reOptInPushSeen"), false)

    fun setEmailOptInSeen(seen: Boolean) = usersettings.edit().putBoolean(userKey("_reOptInEmailSeen"), seen).apply()

    fun setPushOptInSeen(seen: Boolean) = usersettings.edit().putBoolean(userKey("_reOptInPushSeen"), seen).apply()

    /**
     * setReOptInEmailSeen and setReOptInPushSeen only forward to the setters above.
     */
    fun setReOptInEmailSeen(seen: Boolean) = setEmailOptInSeen(seen)

    fun setReOptInPushSeen(seen: Boolean) = setPushOptInSeen(seen)

    /**
     * Both timestamps are per user and read 0 when never set; the email timestamp is stored under
     * "_mailOptInTimestamp".
     */
    fun getEmailOptInTimestamp(): Long = usersettings.getLong(userKey("_mailOptInTimestamp"), 0L)

    fun getPushOptInTimestamp(): Long = usersettings.getLong(userKey("_pushOptInTimestamp"), 0L)

    fun setEmailOptInTimestamp(time: Long) = usersettings.edit().putLong(userKey("_mailOptInTimestamp"), time).apply()

    fun setPushOptInTimestamp(time: Long) = usersettings.edit().putLong(userKey("_pushOptInTimestamp"), time).apply()

    /**
     * Per user; reads 0 when unset.
     */
    fun lastBrowsePage(): Int = usersettings.getInt(userKey("_browseStartPage"), 0)

    /**
     * Per user, under the "_ratingHandled" suffix.
     */
    @JvmStatic
    fun setRatingHandled(handled: Boolean) = usersettings.edit().putBoolean(userKey("_ratingHandled"), handled).apply()

    @JvmStatic
    fun setPhoneExplanationDismissed(dismissed: Boolean) =
        usersettings.edit().putBoolean(userKey("_phoneExplanationDismissed"), dismissed).apply()

    /**
     * Not keyed by user id, so one value is kept for the device.
     */
    @JvmStatic
    fun setTriviaLibfileVersion(version: Int) = appsettings.edit().putInt("triviaLibfileVersion", version).apply()

    // Tracking consent, kept for the device
    @JvmStatic
    fun getTrackingSettings(): TrackingSettings =
        TrackingSettings(
            appsettings.getBoolean("trackingSettingsSaved", false),
            appsettings.getBoolean("trackingTechnicallyNecessaryAllowed", false),
            appsettings.getBoolean("trackingMarketingAllowed", false),
            appsettings.getLong("allowBasicDataCollectionTimeStamp", 0L),
            appsettings.getLong("allowMarketingDataCollectionTimeStamp", 0L),
        )

    @JvmStatic
    fun setTrackingSettings(tracking: TrackingSettings) {
        // One clock reading is used for both timestamps, so two flags changed in the same call get
        // equal stamps.
        val now = System.currentTimeMillis()
        // The old settings must be read before the edit so that each timestamp moves only when its
        // own flag changes. Example: old basic=true and marketing=false, new basic=true and
        // marketing=true, keeps the basic timestamp and sets the marketing timestamp to now.
        val old = getTrackingSettings()
        // All five keys go through one editor and are applied together; "trackingSettingsSaved"
        // becomes true on every call.
        appsettings.edit()
            .putBoolean("trackingSettingsSaved", true)
            .putBoolean("trackingTechnicallyNecessaryAllowed", tracking.isTechnicallyNecessaryAllowed)
            .putBoolean("trackingMarketingAllowed", tracking.isMarketingAllowed)
            .putLong(
                "allowBasicDataCollectionTimeStamp",
                if (old.isTechnicallyNecessaryAllowed != tracking.isTechnicallyNecessaryAllowed) now else old.allowBasicDataCollectionTimeStamp,
            )
            .putLong(
                "allowMarketingDataCollectionTimeStamp",
                if (old.isMarketingAllowed != tracking.isMarketingAllowed) now else old.allowMarketingDataCollectionTimeStamp,
            )
            .apply()
    }

    /**
     * A reduced view of TrackingSettings that leaves out the two timestamps.
     */
    class TrackingConsent(val hasAnswered: Boolean, val basic: Boolean, val marketing: Boolean)

    @JvmStatic
    fun getTrackingConsent(): TrackingConsent =
        getTrackingSettings().let { TrackingConsent(it.isSettingsSaved, it.isTechnicallyNecessaryAllowed, it.isMarketingAllowed) }

    fun dataCollectionConsent(): TrackingConsent = getTrackingConsent()

    /**
     * Shows nothing until init has set applicationContext.
     */
    fun showToast(message: String) {
        applicationContext?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
    }

    // Flags from the remote configuration
    object FeatureFlags {
        /**
         * Each flag is read from RemoteConfig on every access and is not cached here.
         */
        val crashReportingEnabled: Boolean get() = RemoteConfig.getBoolean("Crash_Reporting_Enabled")

        val loggingEnabled: Boolean get() = RemoteConfig.getBoolean("Logging_Enabled")

        fun landingVariant(): String = RemoteConfig.getLandingVariant()

        /** The browse tabs show the map first. */
        fun isEnabled(): Boolean = RemoteConfig.isFeatureEnabled("Browse_Map_First")
    }

    /**
     * featureFlags, featureFlags() and flags() all return the same nested FeatureFlags object.
     */
    val featureFlags: FeatureFlags get() = FeatureFlags

    fun featureFlags(): FeatureFlags = FeatureFlags

    fun flags(): FeatureFlags = FeatureFlags

    /**
     * Returns this object itself.
     */
    val prefs: AppSettings2 get() = this

    class LoggingConfig(val enabled: Boolean)

    /**
     * Reads the remote "Logging_Enabled" flag each time it is called.
     */
    fun getLoggingConfig(): LoggingConfig = LoggingConfig(FeatureFlags.loggingEnabled)

    /** Braze runs only once technically necessary tracking is allowed. */
    class BrazeSettings(val isEnabled: Boolean)

    /**
     * Follows the stored technically-necessary consent, so it is false until tracking settings
     * have been saved with that consent allowed.
     */
    fun brazeSettings(): BrazeSettings = BrazeSettings(getTrackingSettings().isTechnicallyNecessaryAllowed)

    /**
     * Exposes the RemoteConfigValues object itself through this singleton.
     */
    val RemoteConfigValues: app.gateway.RemoteConfigValues get() = app.gateway.RemoteConfigValues

    @JvmStatic fun isFeatureEnabled(key: String): Boolean = RemoteConfig.isFeatureEnabled(key)

    fun isAbTestEnabled(): Boolean = RemoteConfig.isAbTestEnabled()

    /**
     * True when the remote "Rename_Browse_As_Search" feature is on.
     */
    fun isSearchEnabled(): Boolean = isFeatureEnabled("Rename_Browse_As_Search")

    fun ixneLorVariantA(): String = app.gateway.RemoteConfigValues.primaryVariant()

    fun ixneLorVariantB(): String = app.gateway.RemoteConfigValues.secondaryVariant()

    // The shareable statistics card, per user
    fun hasNumbersBeenShown(): Boolean = sharedPreferences.getBoolean(userKey("_hasBeenShown"), false)

    /**
     * Like hasNumbersBeenShown, this is read from the device file under a per-user key and is
     * false when never set.
     */
    fun isCloseButtonEnabled(): Boolean = sharedPreferences.getBoolean(userKey("_welroVikDismissable"), false)
}

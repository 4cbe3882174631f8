/*
 * Caches the server's app settings as JSON in AppSettings2's device file and answers country
 * questions from its list; it also holds the server picked in the debug switcher. Because every
 * read goes through AppSettings2.appsettings, AppSettings2.init must run first. cache, countries
 * and the country checks decode the stored JSON again on each access instead of keeping a copy,
 * while server is decoded once and then held.
 */
package app.data.local

import android.content.SharedPreferences
import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.Country
import com.app.tgtg.model.remote.Server
import java.util.Locale
import kotlinx.serialization.json.Json

/**
 * The server's app settings (the country list) cached in the app's preferences, and the backend
 * server chosen in the debug server switcher ("currentServer").
 */
object AppStore {
    private val json = Json { ignoreUnknownKeys = true }

    val usersettings: SharedPreferences get() = AppSettings2.usersettings

    val appsettings: SharedPreferences get() = AppSettings2.appsettings

    /** The cached app settings; an empty AppSettings until the server's have been stored. */
    class Store {
        /**
         * A missing or undecodable value gives a new empty AppSettings instead of throwing.
         */
        fun get(): AppSettings =
            appsettings.getString("appSettings", null)
                ?.let { runCatching { json.decodeFromString(AppSettings.serializer(), it) }.getOrNull() }
                ?: AppSettings()

        fun set(settings: AppSettings) =
            appsettings.edit().putString("appSettings", json.encodeToString(AppSettings.serializer(), settings)).apply()
    }

    val appSettings = Store()

    val appSettingsStore: Store get() = appSettings

    val instance: AppStore get() = this

    val localeSource: AppStore get() = this

    val countryChecker: AppStore get() = this

    val cache: AppSettings get() = appSettings.get()

    val countries: ArrayList<Country> get() = cache.countries

    /**
     * Returns the same list as countries, freshly decoded on each access.
     */
    val countryList: ArrayList<Country>? get() = cache.countries

    fun setAppSettings(settings: AppSettings) = appSettings.set(settings)

    /** Newsletters and the opt-in are offered in the countries the app settings list. */
    fun isNewsletterCountry(countryIso: String?): Boolean =
        countryIso != null && countries.any { it.iso.equals(countryIso, true) }

    /**
     * The iso match ignores case, so "se" matches a country whose iso is "SE"; a null iso always
     * gives false. isInRegion uses the same check.
     */
    fun isCountrySupported(countryIso: String?): Boolean = isNewsletterCountry(countryIso)

    fun isInRegion(countryIso: String?): Boolean = isNewsletterCountry(countryIso)

    fun getRegions(): AppStore = this

    /**
     * Read from the JVM default locale on each access, for example "en-US".
     */
    val localeTag: String get() = Locale.getDefault().toLanguageTag()

    /** Read from "currentServer" on first use; set to null to read it again. */
    var server: Server? = null
        get() {
            // A value that is missing or cannot be decoded leaves the field null, so the next
            // access reads and decodes it again.
            if (field == null) {
                field = appsettings.getString("currentServer", null)
                    ?.let { runCatching { json.decodeFromString(Server.serializer(), it) }.getOrNull() }
            }
            return field
        }
}

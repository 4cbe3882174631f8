/*
 * Keeps the browse filter in memory after the first read and stores it as JSON in the session
 * settings. The first access to filter runs load and caches the result. After that, saveFilter
 * replaces both the cache and the stored value. A missing or undecodable value loads as a new
 * default StoreFilter.
 */
package app.data.local

import com.app.tgtg.model.local.StoreFilter
import kotlinx.serialization.json.Json

/** The browse filter the user set, kept in the session settings under "storeFilter". */
object FilterRepository {
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Null until filter is first read or saveFilter runs.
     */
    private var current: StoreFilter? = null

    @JvmField val instance: FilterRepository = this

    fun getInstance(): FilterRepository = this

    val filterStore: FilterRepository get() = this

    val filter: StoreFilter get() = current ?: load().also { current = it }

    val storeFilter: StoreFilter get() = filter

    val default: StoreFilter get() = filter

    fun getDefaultFilter(): StoreFilter = filter

    /** A fresh copy of the saved filter, so changes stay local until saved. */
    fun load(): StoreFilter =
        AppSettings2.settings.getString("storeFilter", null)
            ?.let { runCatching { json.decodeFromString(StoreFilter.serializer(), it) }.getOrNull() }
            ?: StoreFilter()

    /**
     * The cache is updated before the write, so readers see the new filter at once.
     */
    fun saveFilter(filter: StoreFilter) {
        current = filter
        AppSettings2.settings.edit().putString("storeFilter", json.encodeToString(StoreFilter.serializer(), filter)).apply()
    }

    fun save(filter: StoreFilter) = saveFilter(filter)

    /**
     * Compares with a freshly built StoreFilter, so the result depends on StoreFilter's equality.
     */
    fun isDefault(): Boolean = filter == StoreFilter()

    fun hasNoFilters(): Boolean = isDefault()
}

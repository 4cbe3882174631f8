/*
 * JSON body for a page of items near an origin, narrowed by flags, category and diet lists, a
 * search phrase and a pickup window. Callers fill it through Builder, which mutates one private
 * instance with chained setters, can copy a StoreFilter in with setFilter, and hands out a copy
 * from build. Left alone, it asks for page 1 with 20 items, radius 0.0, no flag filters and empty
 * lists. Where two setters touch one field, the later call wins.
 */
package com.app.tgtg.model.remote.item.requests

import com.app.tgtg.model.local.StoreFilter
import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListItemRequest(
    @SerialName("user_id") var userId: String? = null,
    var origin: LatLngInfo? = null,
    var radius: Double = 0.0,
    var page: Int = 1,
    @SerialName("page_size") var pageSize: Int = 20,
    @SerialName("favorites_only") var favoritesOnly: Boolean = false,
    @SerialName("hidden_only") var hiddenOnly: Boolean = false,
    @SerialName("we_care_only") var weCareOnly: Boolean = false,
    @SerialName("with_stock_only") var withStockOnly: Boolean = false,
    @SerialName("item_categories") var itemCategories: List<String> = emptyList(),
    @SerialName("diet_categories") var dietCategories: List<String> = emptyList(),
    @SerialName("search_phrase") var searchPhrase: String? = null,
    @SerialName("pickup_earliest") var pickupEarliest: String? = null,
    @SerialName("pickup_latest") var pickupLatest: String? = null,
) {
    /**
     * Every setter returns this builder, so calls chain; values are stored as given, with no range
     * checks on page, page size or radius.
     */
    class Builder {
        private val request = ListItemRequest()

        fun setUserId(userId: String?) = apply { request.userId = userId }
        fun setLocation(location: LatLngInfo?) = apply { request.origin = location }
        fun setRadius(radius: Double) = apply { request.radius = radius }
        fun setPage(page: Int) = apply { request.page = page }
        fun setPageSize(pageSize: Int) = apply { request.pageSize = pageSize }
        fun setFavoritesOnly(favoritesOnly: Boolean) = apply { request.favoritesOnly = favoritesOnly }
        fun setHiddenOnly(hiddenOnly: Boolean) = apply { request.hiddenOnly = hiddenOnly }
        fun setWeCareOnly(weCareOnly: Boolean) = apply { request.weCareOnly = weCareOnly }
        fun setWithStockOnly(withStockOnly: Boolean) = apply { request.withStockOnly = withStockOnly }
        fun setPickupEarliest(pickupEarliest: String?) = apply { request.pickupEarliest = pickupEarliest }
        fun setPickupLatest(pickupLatest: String?) = apply { request.pickupLatest = pickupLatest }
        /**
         * A Date becomes an ISO-8601 instant in UTC, ending in Z, and then goes through the String
         * setter above.
         */
        fun setPickupEarliest(pickupEarliest: java.util.Date) = setPickupEarliest(pickupEarliest.toInstant().toString())
        fun setPickupLatest(pickupLatest: java.util.Date) = setPickupLatest(pickupLatest.toInstant().toString())

        // The filter's categories, diets, sold-out choice, search and collection time go into the request.
        fun setFilter(filter: StoreFilter) = apply {
            request.itemCategories = filter.categories.map { it.name }
            request.dietCategories = filter.dietaryPreferences.map { it.name }
            request.searchPhrase = filter.query
            // This only turns the stock filter on: hideSoldOut false leaves any earlier
            // setWithStockOnly(true) in place.
            if (filter.hideSoldOut) request.withStockOnly = true
            // The collection time runs today, from the filter's start to its end.
            if (filter.hasTimeFilter()) {
                // Midnight today in the device's default zone; adding the filter's minutes gives
                // the wall time. For 18:30 that is 18*60+30 = 1110 minutes, sent as a UTC instant,
                // so in a zone two hours ahead of UTC it ends in T16:30:00Z.
                val today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault())
                setPickupEarliest(today.plusMinutes(filter.startHour * 60L + filter.startMinute).toInstant().toString())
                setPickupLatest(today.plusMinutes(filter.endHour * 60L + filter.endMinute).toInstant().toString())
            }
        }

        /**
         * A shallow copy, so later setter calls don't change a request already built, though both
         * still point at the same origin object.
         */
        fun build(): ListItemRequest = request.copy()
    }
}

/*
 * Wraps the API service for item, favorite and discover-feed calls, adding token validation and
 * one retry after a token refresh when a call fails with 401. fetchDiscoverFeed assembles the
 * discover screen in display order: location, an optional rating prompt, optional cards, a
 * carousel of info cards, each grouping's rows, and an empty-state row when no bucket has items.
 * The finished feed and its time are stored in UserSession so later calls inside the timeout reuse
 * it. setItemAsFavorite and refreshFavorites share a flag in AppSettings2: toggling sets it, and
 * the next refresh clears it and reloads the favorites bucket.
 */
package app.discover4

import android.util.Log
import app.discover.DiscoverFilter
import app.discover.rows.DiscoverFeed
import app.discover.rows.DiscoverRow
import app.discover.rows.LocationRow
import app.discover.rows.NothingWithinDistanceRow
import app.discover.rows.CareersRow
import app.discover.rows.CarouselRow
import app.discover.rows.DonationRow
import app.discover.rows.HowItWorksRow
import app.discover.rows.RatingRow
import app.discover.rows.SupermarketBucketRow
import app.discover.rows.TriviaRow
import app.discover.rows.WelroVikRow
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.trivia.Trivia
import com.app.tgtg.model.remote.trivia.TriviaCategory
import com.app.tgtg.model.remote.discover.response.DiscoverState
import api.TgtgApiService
import app.data.local.AppSettings2
import app.data.local.LocationManager
import app.data.local.UserDataManager
import app.gateway.OrderGateway
import app.gateway.RemoteConfigValues
import m5.UserSession
import app.util.AppExtensions
import app.util.DistanceFormatter
import app.util.TokenUtil
import app.util.isHttpStatus
import com.app.tgtg.model.remote.discover.response.ItemBucket
import com.app.tgtg.model.remote.item.requests.ItemRequest
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.requests.SetFavoriteRequest
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ListItemResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.BucketRequest

/**
 * userRepository decides which info cards appear, userDataStore supplies past orders for the
 * rating prompt, and analytics holds the cached feed.
 */
class ItemRepository(
    internal val apiService: TgtgApiService,
    private val userRepository: UserRepository,
    private val userDataStore: OrderGateway,
    internal val locationManager: LocationManager,
    internal val userSession: UserDataManager,
    private val analytics: UserSession
) {

    /**
     * Passes the request straight through, with no token validation or 401 retry.
     */
    suspend fun listItems(request: ListItemRequest): ListItemResponse {
        return apiService.listItems(request)
    }

    /**
     * Sends the opposite of the item's current favorite state, and only after that request
     * succeeds, directly or after a refresh and retry, flips the local flag and marks favorites as
     * changed. A failed call leaves the item untouched. For example, an item with favorite=false
     * sends true and returns true.
     */
    suspend fun setItemAsFavorite(item: Item): Boolean {
        TokenUtil.validateToken()
        try {
            apiService.setItemFavorite(item.information.itemId, SetFavoriteRequest(!item.favorite))
        } catch (e: Exception) {
            // On 401 the call is retried once if the token could be refreshed
            if (e.isHttpStatus(401)) {
                if (TokenUtil.refreshToken()) {
                    apiService.setItemFavorite(item.information.itemId, SetFavoriteRequest(!item.favorite))
                } else throw e
            } else throw e
        }
        item.changeFavorite(!item.favorite)
        AppSettings2.setFavoritesChanged(true)
        return item.favorite
    }

    /** Fetches one item for the current user; a 401 gets one token refresh and a single retry. */
    suspend fun getItemSuspend(itemId: String): Item {
        TokenUtil.validateToken()
        // The current user id is asserted with !!, so this throws before any request when no user
        // is signed in; the same request object is reused for the retry.
        val request = ItemRequest().setUserId(userSession.getCurrentUserId()!!)
        return try {
            apiService.getItem(itemId, request)
        } catch (e: Exception) {
            if (e.isHttpStatus(401) && TokenUtil.refreshToken()) apiService.getItem(itemId, request) else throw e
        }
    }

    /**
     * The flag is cleared before the fetch, so each change is consumed once: if the request then
     * throws, the next call returns null. A null result means nothing changed since the last
     * refresh.
     */
    suspend fun refreshFavorites(request: BucketRequest): ItemBucket? {
        val hasFavoritesChanged = AppSettings2.appsettings.getBoolean("hasFavoritesChanged", false)
        if (hasFavoritesChanged) {
            AppSettings2.setFavoritesChanged(false)
        }
        return if (hasFavoritesChanged) {
            withContext(Dispatchers.IO) {
                apiService.getFavoritesBucket(request)
            }
        } else null
    }

    /**
     * The feed kept in the session is reused for ten minutes unless a refresh is asked for.
     */
    suspend fun fetchDiscoverFeed(refresh: Boolean, listener: DiscoverFilter?): DiscoverFeed? {
        val cached = analytics.store
        // A cached feed is returned only when no refresh is asked for, a feed is stored, and less
        // than TIMEOUT_MILLIS has passed since lastUpdated.
        if (!refresh && cached != null && System.currentTimeMillis() - UserSession.lastUpdated < UserSession.TIMEOUT_MILLIS) {
            return cached
        }
        val groupings = loadBuckets(arrayListOf(), listener).groupings
        val buckets = groupings.mapNotNull { it.bucket }
        val rows = arrayListOf<DiscoverRow>(LocationRow())
        orderToRate()?.let { rows.add(RatingRow(it)) }
        val userId = userSession.getCurrentUserId()
        // The card needs a mealsSaved value and no per-user dismissal flag, keyed by user id.
        if (userSession.getUserSettings().mealsSaved != null &&
            !AppSettings2.usersettings.getBoolean(userId + "welroVikCardDismissed", false)) {
            rows.add(WelroVikRow())
        }
        // Info cards go into one carousel, which is added only if at least one card qualifies, so
        // an empty carousel never appears.
        val cards = CarouselRow()
        if (userRepository.shouldShowCareersCard()) cards.rows.add(CareersRow(false, false))
        if (userRepository.shouldShowHowItWorksCard()) cards.rows.add(HowItWorksRow(false, false))
        val trivia = Trivia.getTrivia(Trivia.DEBUG_weekNumber)
        // Trivia is shown only when the user check passes and that week's trivia has a non-default
        // category.
        if (userRepository.shouldShowTrivia() && trivia.category != TriviaCategory.DEFAULT) cards.rows.add(TriviaRow(trivia, false))
        if (cards.rows.isNotEmpty()) rows.add(cards)
        // Each grouping adds up to three rows in this order: its bucket, its supermarket bucket,
        // then its donation item.
        groupings.forEach { grouping ->
            grouping.bucket?.let { rows.add(it) }
            grouping.supermarketBucket?.let { rows.add(SupermarketBucketRow(it)) }
            grouping.donationItem?.let { rows.add(DonationRow(it, false)) }
        }
        // Only regular buckets count here, so a feed holding just supermarket buckets or donation
        // items still gets the nothing-within-distance row and state.
        val hasItems = buckets.any { !it.items.isNullOrEmpty() }
        if (!hasItems) {
            rows.add(NothingWithinDistanceRow(false))
        }
        val feed = DiscoverFeed(rows, if (hasItems) DiscoverState.DEFAULT else DiscoverState.NOTHING_WITHIN_DISTANCE, getDiscoverExperiments(this))
        analytics.store = feed
        UserSession.lastUpdated = System.currentTimeMillis()
        return feed
    }

    /** The latest collected order still waiting for a rating, or rated well without the would-buy-again answer. */
    private suspend fun orderToRate(): Order? {
        // Once the per-user rating-handled flag is set, no rating prompt is offered.
        if (AppSettings2.usersettings.getBoolean(userSession.getCurrentUserId() + "_ratingHandled", false)) return null
        return userDataStore.getInactiveOrders(0)?.orderList?.lastOrNull {
            // A missing overallRating counts as 0, so a rated order without a score never
            // qualifies; lastOrNull picks the last match in the first page's list order.
            it.state == OrderState.REDEEMED && (!it.isRated || (it.overallRating ?: 0) >= 4 && it.wouldBuyAgain == null)
        }
    }

    companion object {
        internal fun getDiscoverExperiments(repository: ItemRepository): ArrayList<String> {
            // Splits the comma-separated config value and trims each entry; empty entries are
            // dropped, so "a, ,b," yields [a, b].
            val arrayExperiment = RemoteConfigValues.remoteConfig.getString("Discover_Experiments").split(",").map { it.trim() }.toTypedArray()
            val arrayString = ArrayList<String>()
            for (it in arrayExperiment) {
                Log.d("DiscoverModel", "arrayExperiment: $it")
                if (it.isNotEmpty()) {
                    arrayString.add(it)
                }
            }
            return arrayString
        }

        internal fun getDefaultRadius(repository: ItemRepository): Double {
            var distance: Double = AppSettings2.getRadius()
            // A stored radius of 0.0 is treated as unset and replaced by 8.045 when distances use
            // miles, otherwise 10.0.
            if (distance == 0.0) {
                distance = if (DistanceFormatter.usesMiles()) 8.045 else 10.0
            }
            return distance
        }
    }
}

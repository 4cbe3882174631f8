/*
 * Sends a favorite change for a Discover item and stores the returned flag in isEmptyState. It
 * then reloads the favorite bucket for the filter and publishes it. If the item is now a favorite,
 * it tracks an analytics event. Every Throwable is swallowed.
 */
package app.discover2

import app.discover.DiscoverFilter
import app.discover4.loadFavoriteBucket
import app.tracking.AnalyticsEvent
import com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem
import com.app.tgtg.model.remote.item.response.Item

internal suspend fun DiscoverViewModel.favoriteCoroutine(item: DiscoverItem, discoverFilter: DiscoverFilter) {
    try {
        isEmptyState.value = itemRepository.setItemAsFavorite(item as Item)
        // A null bucket skips both the favoriteBucket update and the bucket emission.
        itemRepository.loadFavoriteBucket(discoverFilter)?.let { discoverBucket ->
            favoriteBucket?.items = discoverBucket.items
            bucket.value = discoverBucket
        }
        if ((item as Item).favorite) {
            analytics.track(AnalyticsEvent.ACTION_ADD_TO_FAVORITES, "Source", "Discover")
        }
    } catch (e: Throwable) {}
}

/*
 * Reloads a row's item by its id and passes the fresh copy to the row's Item through refresh. It
 * then reloads the favorite bucket for the filter and publishes it to favoriteBucket and bucket.
 * Every Throwable, including one from a null itemId, ends the method silently.
 */
package app.discover2

import app.discover.DiscoverFilter
import app.discover4.loadFavoriteBucket
import app.discover4.reloadItem
import app.discover3.DiscoverRowView
import com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel
import com.app.tgtg.model.remote.item.response.Item
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DiscoverViewModel.refreshItemCoroutine(row: DiscoverRowView, discoverFilter: DiscoverFilter) {
    try {
        val repository = itemRepository
        // Only the network reload runs on Dispatchers.IO; the rest stays on the caller's
        // dispatcher.
        val updatedItem = (row.item as Item).information.itemId!!.let { id -> withContext(Dispatchers.IO) { repository.reloadItem(id) } }
        val item = row.item as Item
        item.refresh(updatedItem)
        repository.loadFavoriteBucket(discoverFilter)?.let { discoverBucket ->
            favoriteBucket?.items = discoverBucket.items
            bucket.value = discoverBucket
        }
    } catch (e: Throwable) {}
}

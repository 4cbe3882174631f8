/*
 * Loads buckets for the single tag "Favorites" and returns the favorite bucket or null;
 * loadBuckets also notifies the listener.
 */
package app.discover4

import app.discover.DiscoverFilter
import com.app.tgtg.model.remote.discover.response.ItemBucket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ItemRepository.loadFavoriteBucket(listener: DiscoverFilter?): ItemBucket? =
    withContext(Dispatchers.IO) {
        val favoriteTag = arrayListOf("Favorites")
        val resp = loadBuckets(favoriteTag, listener)
        // Also requires the DISCOVER_BUCKET type, so other grouping types yield null.
        val favoriteGrouping = resp.groupings.firstOrNull { group ->
            group.type == "DISCOVER_BUCKET" && group.bucket?.isFavorite == true
        }
        return@withContext favoriteGrouping?.bucket
    }

/*
 * Fetches discover groupings for the given tags on the IO dispatcher, then tells the listener on
 * the main thread whether the favorite bucket has stock, and returns the response.
 */
package app.discover4

import app.discover.DiscoverFilter
import app.util.AppExtensions
import app.util.TokenUtil
import app.util.isHttpStatus
import com.app.tgtg.model.remote.discover.request.DiscoverItemsRequest
import com.app.tgtg.model.remote.discover.response.DiscoverItemsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ItemRepository.loadBuckets(
    selectedTags: ArrayList<String>,
    listener: DiscoverFilter?
): DiscoverItemsResponse = withContext(Dispatchers.IO) {
    TokenUtil.validateToken()
    // On 401, refresh the token once and retry the request.
    val response = try {
        requestBuckets(selectedTags)
    } catch (e: Exception) {
        if (e.isHttpStatus(401) && TokenUtil.refreshToken()) {
            requestBuckets(selectedTags)
        } else {
            throw e
        }
    }

    // first throws NoSuchElementException when no grouping holds a bucket flagged favorite, so no
    // response is returned then.
    val favorite = response.groupings.first { group -> group.bucket?.isFavorite == true }
    // True only if some item has itemsAvailable above zero: counts 0 and 3 give true; a null
    // bucket or item list gives false.
    val hasAvailableItems = favorite.bucket?.items?.any { it.itemsAvailable > 0 } == true

    withContext(Dispatchers.Main) {
        listener?.onFavoriteOverlayRequested(hasAvailableItems)
    }

    return@withContext response
}

private suspend fun ItemRepository.requestBuckets(selectedTags: ArrayList<String>): DiscoverItemsResponse {
    val userId = userSession.currentUser.userId
    val location = locationManager.currentLocation()
    // Each call rereads the user, location and radius, so the retry builds a fresh request.
    val radius = ItemRepository.getDefaultRadius(this)

    val request = DiscoverItemsRequest(
            userId,
            selectedTags,
            location,
            radius, ItemRepository.getDiscoverExperiments(this)
    )

    return apiService.discoverItems(request)
}

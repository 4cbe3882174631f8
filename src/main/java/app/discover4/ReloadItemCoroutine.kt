/*
 * Fetches one item by id on the IO dispatcher, sending the current user id and location as origin,
 * and repeats the request once after a successful token refresh on 401.
 */
package app.discover4

import app.util.AppExtensions
import app.util.TokenUtil
import app.util.isHttpStatus
import com.app.tgtg.model.remote.item.requests.ItemRequest
import com.app.tgtg.model.remote.item.response.Item
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ItemRepository.reloadItem(itemId: String): Item = withContext(Dispatchers.IO) {
    // Location is read once, so the retry sends the same origin as the first attempt.
    val location = locationManager.currentLocation()

    TokenUtil.validateToken()
    // On 401, refresh the token once and retry the request.
    return@withContext try {
        // The !! throws NullPointerException when the current user has no id.
        apiService.getItem(
            itemId,
            ItemRequest().setUserId(userSession.currentUser.userId!!).setOrigin(
                location
            )
        )
    } catch (exception: Exception) {
        // Any other error, or a failed refresh, rethrows the original exception.
        if (exception.isHttpStatus(401) && TokenUtil.refreshToken()) {
            apiService.getItem(
                itemId,
                ItemRequest().setUserId(userSession.currentUser.userId!!).setOrigin(
                    location
                )
            )
        } else {
            throw exception
        }
    }
}

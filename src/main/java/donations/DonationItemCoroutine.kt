/*
 * Fetches one item by id for a donation view model, creating the shared API client on first use
 * and sending the current user's id with the request.
 */
package donations

import api.ApiClient
import com.app.tgtg.model.remote.item.requests.ItemRequest
import com.app.tgtg.model.remote.item.response.Item
import app.data.local.UserDataManager
import app.util.TokenUtil
import app.util.isHttpStatus

internal suspend fun DonationViewModel.DonationItemCoroutine(itemId: String): Item {
    TokenUtil.validateToken()
    var retried = false
    while (true) {
        try {
            if (ApiClient.instance == null) {
                ApiClient.instance = ApiClient(true, true)
            }
            val apiService = ApiClient.instance!!.apiService
            val request = ItemRequest().setUserId(
                UserDataManager.getUser().userId!!
            )
            return apiService.getItem(itemId, request)
        } catch (e: Exception) {
            // The retried flag allows one retry only, after a 401 whose token refresh succeeds; a
            // second 401 or any other error is rethrown.
            if (!retried && e.isHttpStatus(401) && TokenUtil.refreshToken()) {
                retried = true
                continue
            }
            throw e
        }
    }
}

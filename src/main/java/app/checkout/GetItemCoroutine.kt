/*
 * Fetches a single item by id for the current user. The token is validated before the call, and
 * the call is retried once after a token refresh if it fails with HTTP 401.
 */
package app.checkout

import app.util.isHttpStatus
import api.ApiClient
import app.data.local.UserDataManager
import app.util.AppExtensions
import app.util.TokenUtil
import com.app.tgtg.model.remote.item.requests.ItemRequest
import com.app.tgtg.model.remote.item.response.Item

class GetItemCoroutine(private val itemId: String) {
    suspend fun getItem(): Item? {
        TokenUtil.validateToken()

        return try {
            fetchItem()
        } catch (e: Exception) {
            if (!e.isHttpStatus(401)) throw e

            if (TokenUtil.refreshToken()) fetchItem() else throw e
        }
    }

    private suspend fun fetchItem(): Item? {
        // The shared ApiClient is created on first use when none is set.
        if (ApiClient.getInstance() == null) {
            ApiClient.setInstance(ApiClient(true, true))
        }
        return ApiClient.getInstance()!!.apiService.getItem(
            itemId,
            ItemRequest().setUserId(UserDataManager.getInstance().getUser().userId!!)
        )
    }
}

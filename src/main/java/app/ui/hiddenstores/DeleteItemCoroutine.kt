/*
 * Removes a hidden store on the server and then reloads the store list, however the removal ends.
 * The token is validated first. A 401 on the first attempt triggers a token refresh and exactly
 * one retry. Any other failure, a failed refresh or a failed retry reaches the outer catch, which
 * still reloads the list.
 */
package app.ui.hiddenstores

import com.app.tgtg.model.remote.hiddenstores.request.RemoveHiddenStoreRequest
import com.app.tgtg.model.remote.item.response.Item
import app.util.isHttpStatus
import app.util.TokenUtil
import api.ApiClient
import app.data.local.UserDataManager

class DeleteItemCoroutine(
    private val item: Item,
    private val viewModel: HiddenStoresViewModel
) {
    suspend fun run() {
        try {
            TokenUtil.validateToken()
            try {
                removeStore(item)
                viewModel.loadUnlockedStores()
            } catch (exception: Exception) {
                // Retry once when the request was rejected as unauthorized
                if (exception.isHttpStatus(401) && TokenUtil.refreshToken()) {
                    removeStore(item)
                    viewModel.loadUnlockedStores()
                } else {
                    throw exception
                }
            }
        } catch (e: Exception) {
            // Reload the list so the store is shown again after a failed removal
            viewModel.loadUnlockedStores()
        }
    }

    private suspend fun removeStore(item: Item) {
        // Creates and stores the shared client only when none exists yet.
        val apiClient = ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }
        val request = RemoveHiddenStoreRequest(item.store.store_id, UserDataManager.instance.user.userId)
        apiClient.tgtgApiService.removeHiddenStore(request)
    }
}

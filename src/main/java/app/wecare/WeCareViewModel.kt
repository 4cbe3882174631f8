/*
 * Keeps the WeCare list state: a lazily created item LiveData, an error LiveData that starts at
 * null, and a fixed page size. load validates the token, then requests one page of WeCare-only
 * items within radius 30.0 of the location. An HTTP 401 triggers one token refresh and, if it
 * succeeds, sends the identical request once more.
 */
package app.wecare

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiClient
import app.data.local.UserDataManager
import app.util.TokenUtil
import app.util.isHttpStatus
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ListItemResponse

class WeCareViewModel : ViewModel() {

    /**
     * Created on first access of value, not when the view model is built.
     */
    internal val lazyLiveData: Lazy<MutableLiveData<List<Item>>> = lazy { MutableLiveData<List<Item>>() }

    internal var errorLiveData = MutableLiveData<Throwable?>().apply { value = null }

    /**
     * Sent as the page size of both the first and the retried request.
     */
    internal val pageSize = 25

    /** Drops a stale error before the list is reloaded. */
    fun clearCache() {
        errorLiveData.value = null
    }

    internal suspend fun load(location: LatLngInfo, page: Int): ListItemResponse {
        TokenUtil.validateToken()
        // Reuses ApiClient.instance, or creates one with logging and token injection and stores
        // it.
        return try {
            (ApiClient.instance ?: run { ApiClient(enableLogging = true, enableTokenInjection = true).also { ApiClient.instance = it } })
                .apiService
                .listItems(
                    ListItemRequest.Builder()
                        .setUserId(UserDataManager.getUser().userId!!)
                        .setLocation(location)
                        .setPage(page)
                        .setPageSize(pageSize)
                        .setRadius(30.0)
                        .setWeCareOnly(true)
                        .build()
                )
        } catch (e: Exception) {
            // The retry's own failure, including another 401, propagates to the caller unhandled.
            if (!e.isHttpStatus(401)) throw e
            if (!TokenUtil.refreshToken()) throw e
            (ApiClient.instance ?: run { ApiClient(enableLogging = true, enableTokenInjection = true).also { ApiClient.instance = it } })
                .apiService
                .listItems(
                    ListItemRequest.Builder()
                        .setUserId(UserDataManager.getUser().userId!!)
                        .setLocation(location)
                        .setPage(page)
                        .setPageSize(pageSize)
                        .setRadius(30.0)
                        .setWeCareOnly(true)
                        .build()
                )
        }
    }
}

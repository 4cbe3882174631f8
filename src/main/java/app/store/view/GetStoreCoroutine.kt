/*
 * Fetches one store's information from the API, creating the shared client if none exists. On an
 * HTTP 401 it refreshes the token and sends the same request once more; any other failure, or a
 * failed refresh, is rethrown to the caller.
 */
package app.store.view

import api.ApiClient
import app.data.local.UserDataManager
import app.util.TokenUtil
import app.util.isHttpStatus
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.store.requests.StoreRequest

suspend fun getStore(storeId: String, latLngInfo: LatLngInfo?): StoreInformation {
    TokenUtil.validateToken()
    return try {
        if (ApiClient.instance == null) ApiClient.instance = ApiClient(true, true)
        ApiClient.instance!!.service.getStore(
            storeId,
            StoreRequest(user_id = UserDataManager.CurrentUser.getUser().userId!!, location = latLngInfo)
        )
    } catch (e: Exception) {
        // Errors other than 401 propagate unchanged. The retry below is not wrapped, so its own
        // failure reaches the caller as well.
        if (!e.isHttpStatus(401)) throw e
        // After an HTTP 401, the request is sent once more if the retry policy allows it
        if (!TokenUtil.refreshToken()) throw e
        if (ApiClient.instance == null) ApiClient.instance = ApiClient(true, true)
        ApiClient.instance!!.service.getStore(
            storeId,
            StoreRequest(user_id = UserDataManager.CurrentUser.getUser().userId!!, location = latLngInfo)
        )
    }
}

/*
 * Sends the delete-user request and returns its response body. It loads a user id and reads an
 * advertising id from Google Play services or the Huawei client, depending on the stored
 * _googlePlayAvailable flag. It builds a DeleteUserRequest from both and calls the shared
 * ApiClient after validating the token. A 401 leads to one token refresh and one repeat of the
 * same request; every other error propagates to the caller.
 */
package privacysettings

import android.content.Context
import api.ApiClient
import app.data.local.AppSettings2
import app.data.local.LoadUserIdCoroutine
import app.data.local.UserDataManager
import okhttp3.ResponseBody
import app.util.TokenUtil
import app.util.isHttpError
import com.app.tgtg.model.remote.privacy.DeleteUserRequest
import com.huawei.hms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteUserCoroutine(context: Context): ResponseBody? {
    val userId = withContext(Dispatchers.IO) { LoadUserIdCoroutine() }

    // Failing to read the advertising id is not fatal: any exception yields a null oaid, and the
    // request still goes out.
    val oaid: String? = try {
        if (AppSettings2.appSettings.getBoolean("_googlePlayAvailable", false)) {
            val adInfo = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(
                context
            )
            // The Google result is handled as nullable, while the Huawei result below is
            // dereferenced directly.
            adInfo?.id
        } else {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(
                context
            )
            adInfo.id
        }
    } catch (e: Exception) {
        null
    }

    val request = DeleteUserRequest(oaid, userId)
    TokenUtil.validateToken()
    return try {
        // The shared ApiClient is created on first use if no instance exists yet.
        if (ApiClient.instance == null) {
            ApiClient.instance = ApiClient(true, true)
        }
        // The path id comes from the stored user rather than the userId loaded above, and !!
        // throws when it is null.
        ApiClient.instance!!.service.deleteUser(UserDataManager.companion.getUser().userId!!, request)
    } catch (e: Exception) {
        // An unauthorized response is retried once after the token has been refreshed
        if (!e.isHttpError(401)) {
            throw e
        }
        // If the refresh fails, the original 401 error is rethrown.
        if (!TokenUtil.refreshToken()) {
            throw e
        }
        if (ApiClient.instance == null) {
            ApiClient.instance = ApiClient(true, true)
        }
        // The retry reuses the same request object; an exception here is not caught and reaches
        // the caller.
        ApiClient.instance!!.service.deleteUser(UserDataManager.companion.getUser().userId!!, request)
    }
}

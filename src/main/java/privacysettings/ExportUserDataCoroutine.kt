/*
 * Sends the export-user-data request for the given e-mail and returns its response body. It loads
 * a user id and reads an advertising id from Google Play services or the Huawei client, depending
 * on the stored _googlePlayAvailable flag. It packs the e-mail and both ids into an
 * ExportUserRequest and calls the shared ApiClient after validating the token. A 401 leads to one
 * token refresh and one repeat; any other error propagates to the caller.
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
import com.app.tgtg.model.remote.privacy.ExportUserRequest
import com.huawei.hms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun exportUserDataCoroutine(context: Context, email: String): ResponseBody? {
    val userId = withContext(Dispatchers.IO) { LoadUserIdCoroutine() }

    // Any exception while reading the advertising id just leaves oaid null, so the export request
    // is still built.
    val oaid: String? = try {
        if (AppSettings2.appSettings.getBoolean("_googlePlayAvailable", false)) {
            val adInfo = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(
                context
            )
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

    // The email argument is sent as given; callers choose between the stored and the view model
    // address.
    val request = ExportUserRequest(email, oaid, userId)
    TokenUtil.validateToken()
    return try {
        if (ApiClient.instance == null) {
            ApiClient.instance = ApiClient(true, true)
        }
        // The path id comes from the stored user, not the userId loaded above, and !! throws when
        // it is null.
        ApiClient.instance!!.service.exportUserData(UserDataManager.companion.getUser().userId!!, request)
    } catch (e: Exception) {
        // An unauthorized response is retried once after the token has been refreshed
        if (!e.isHttpError(401)) {
            throw e
        }
        // A failed refresh rethrows the original 401 error.
        if (!TokenUtil.refreshToken()) {
            throw e
        }
        if (ApiClient.instance == null) {
            ApiClient.instance = ApiClient(true, true)
        }
        // The second attempt is outside any catch, so its failure goes straight to the caller.
        ApiClient.instance!!.service.exportUserData(UserDataManager.companion.getUser().userId!!, request)
    }
}

/*
 * Applies the server picked in the debug popup by storing it, resetting cached client state,
 * switching the Facebook application id and confirming with a toast.
 */
package app.rating

import android.widget.Toast
import api.ApiClient
import app.data.local.AppSettings2 as AppSettings
import app.data.local.AppStore
import app.sharing.PrefsUtils

class SelectServerAction(private val debugPopup: DebugPopUpWindow) : () -> Unit {

    override operator fun invoke() {
        debugPopup.selectedServer?.let {
            PrefsUtils.putString(AppSettings.appsettings, "currentServer", it.toJson())
            // Cleared so the client and environment are built again for the new server.
            ApiClient.instance = null
            ApiClient.cachedEnvironment = null
            ApiClient.currentServer = it
            com.facebook.FacebookSdk.setApplicationId(if (it.production) "FACEBOOK_APP_ID_PRODUCTION" else "FACEBOOK_APP_ID_TEST")
            AppStore.server = null
            Toast.makeText(debugPopup.activity, "Welcome to " + it.name, Toast.LENGTH_LONG).show()
        }
        // Dismisses even when no server is selected.
        debugPopup.popupWindow!!.dismiss()
    }
}

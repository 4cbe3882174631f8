/*
 * Bundle returned inside LoginResponse: the user, their settings and the app settings, each
 * decoded from its own key and null when absent.
 */
package com.app.tgtg.model.remote.user.response

import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserSettings
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StartupData(
    var user: UserData? = null,
    @SerialName("user_settings") var userSettings: UserSettings? = null,
    @SerialName("app_settings") var appSettings: AppSettings? = null,
) {
}

package app.user

import api.ApiClient
import app.data.local.UserDataManager

/**
 * Only Exceptions are swallowed, so other Throwables skip clearing the local user.
 */
suspend fun UserService.logout() {
    // A failed server logout still clears the local user
    try { ApiClient.getInstance().service.logout() } catch (error: Exception) { }
    UserDataManager.instance.clearUser()
}

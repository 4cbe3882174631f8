/*
 * Fetches the Firebase token and registers it with the server when it differs from the saved token
 * or nothing is saved yet. The saved token changes only after a successful response, so a failed
 * registration is tried again on the next call.
 */
package app.main

import android.util.Log

suspend fun MainPresenter.checkPushToken() {
    try {
        val token = repository.getFirebaseToken()
        Log.d("MainPresenter", "checkPushToken: TOKEN -> $token")

        if (token != null) {
            if (token == prefs.pushToken && prefs.pushToken.isNotEmpty()) {
                // This token is already registered
            } else {
                val result = repository.registerPushToken(token = token)

                if (result.isSuccessful) {
                    prefs.pushToken = token
                }
            }
        }
    } catch (error: Exception) {
        // Failures are ignored
    }
}

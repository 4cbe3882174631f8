/*
 * Sends an email authentication request and turns the returned state into one of the callbacks.
 * Any failure is first mapped to HttpError where possible, so the outer handler can tell
 * TOO_MANY_REQUESTS apart from every other error.
 */
package app.user

import android.util.Log
import api.ApiClient
import app.data.local.AppSettings2
import app.error.ApiException as HttpError
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest

suspend fun UserService.authByEmail(callbacks: UserService.Callbacks, email: EmailAuthenticateRequest) {
    try {
        try {
            val authService = ApiClient.getInstance().service
            val authResponse = authService.authByEmail(email)

            Log.d("UserService", "authResponse.state: ${authResponse.state}")

            // A state other than WAIT, PARTNER or TERMS calls no callback at all.
            when (authResponse.state) {
                "WAIT" -> {

                    // Without a polling id the function returns before storing anything or calling
                    // a callback.
                    val pollingId = authResponse.pollingId ?: return@authByEmail
                    // The polling id is saved under currentPollingId before onFlag is called.
                    AppSettings2.appsettings.edit().putString("currentPollingId", pollingId).apply()

                    // A null email skips onFlag, although the id is already saved.
                    email.email?.let { callbacks.onFlag(pollingId, it) }
                }
                "PARTNER" -> {
                    authResponse.partnerUrl?.let { url ->
                        email.email?.let { callbacks.onPair(url, it) }
                    }
                }

                "TERMS" -> {

                    callbacks.onRefresh()
                }
            }
        } catch (t: Throwable) {
            // Map the failure to an HttpError where possible
            throw HttpError.from(t) ?: t
        }
    } catch (e: HttpError) {
        // TOO_MANY_REQUESTS gets its own callback. Every other HttpError is reported like
        // any other failure.
        val errorCode = e.errorCode
        when (errorCode) {
            "TOO_MANY_REQUESTS" -> callbacks.onDone()
            else -> callbacks.onCount(null)
        }

    } catch (e: Exception) {
        callbacks.onCount(null)
    }
}

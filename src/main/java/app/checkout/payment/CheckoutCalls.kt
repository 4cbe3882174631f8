/*
 * Small checkout helpers: a wrapper that retries a backend call once, and LiveEvent shortcuts that
 * forward to postValue.
 */
package app.checkout.payment

import app.events.LiveEvent
import app.util.TokenUtil
import app.util.isHttpStatus

/** Runs a backend call; on 401 it refreshes the session once and runs it again. */
internal suspend fun <T> apiCall401(call: suspend () -> T): T =
    try {
        call()
    } catch (e: Exception) {
        // Any other failure, or a refresh that returns false, rethrows the first exception. A
        // failure of the second call is not caught here.
        if (!e.isHttpStatus(401) || !TokenUtil.refreshToken()) throw e
        call()
    }

internal fun <T> LiveEvent<T>.post(value: T) = postValue(value)

internal fun LiveEvent<Throwable>.postError(error: Throwable) = postValue(error)

/*
 * Meant as the onErrorResumeNext function of a Maybe request.
 */
package api

import android.app.Activity
import app.util.TokenUtil
import app.util.isHttpStatus
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.functions.Function
import kotlinx.coroutines.runBlocking

/**
 * Resumes a failed request: on a 401 the token is refreshed once and the request sent again; a
 * refused refresh logs out (TokenUtil) and the error goes on to the subscriber.
 */
class ActivityResponseHandler<T : Any>(
    private val request: Maybe<T>,
    private val activity: Activity,
    private val kind: Int
) : Function<Throwable, MaybeSource<T>> {
    /**
     * Returning the same Maybe subscribes to it again, which sends the request anew. runBlocking
     * holds the thread the error arrives on until the refresh ends.
     */
    override fun apply(error: Throwable): MaybeSource<T> =
        if (error.isHttpStatus(401) && runBlocking { TokenUtil.refreshToken() }) request else Maybe.error(error)
}

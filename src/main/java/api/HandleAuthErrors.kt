package api

import android.app.Activity
import app.util.TokenUtil
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import retrofit2.HttpException

/**
 * On a 401 the token is refreshed once and the request sent again; a refused refresh logs out
 * (TokenUtil) and the error goes on to the subscriber.
 */
fun <T : Any> handleAuthErrors(request: Single<T>, activity: Activity): Single<T> =
    request.onErrorResumeNext { error: Throwable ->
        if (error is HttpException && error.code() == 401 && runBlocking { TokenUtil.refreshToken() }) request
        else Single.error(error)
    }

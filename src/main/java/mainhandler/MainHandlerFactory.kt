/*
 * Builds asynchronous Handlers on a Looper, whose messages are not held back by sync barriers, and
 * tries at initialization to wrap one on the main looper in a coroutine dispatcher. API 28 and up
 * call the createAsync factory through reflection; older versions look up the constructor that
 * takes an async flag and fall back to a plain Handler.
 */
package mainhandler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandlerFactory {

    init {
        @Suppress("TooGenericExceptionCaught")
        val createdHandler: HandlerDispatcher? = try {
            // Any failure while building the dispatcher yields null instead of breaking object
            // initialization.
            Looper.getMainLooper().createHandler(async = true).asCoroutineDispatcher(null)
        } catch (ex: Throwable) {
            null
        }
    }

    // Creates an asynchronous Handler where the platform offers a way to do so
    @JvmStatic
    fun Looper.createHandler(async: Boolean): Handler {
        return when {
            async -> when {
                // API >= 28
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> getHandlerAsync()

                else -> @Suppress("NewApi") when (val handlerAsync = try {
                    Handler::class.java
                        .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.java)
                } catch (e: NoSuchMethodException) {
                    null
                }) {
                    // Without that constructor the handler is synchronous, so the async request is
                    // best effort.
                    null -> Handler(this)
                    else -> handlerAsync.newInstance(this, null, true)
                }
            }
            else -> Handler(this)
        }
    }

    private fun Looper.getHandlerAsync(): Handler {
        val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
        return method.invoke(null, this) as Handler
    }

    @Volatile
    private var choreographer: Choreographer? = null
}

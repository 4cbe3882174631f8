/*
 * A suspend function object that, when run in a coroutine, has a new UserService clear the local
 * database using the application context rather than the held context.
 */
package user

import android.content.Context
import app.user.UserService
import app.user.logoutDatabase
import kotlinx.coroutines.CoroutineScope

/**
 * Clears the user's local tables on logout.
 */
class ClearLocalDataCoroutine(private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        UserService().logoutDatabase(context.applicationContext)
    }
}

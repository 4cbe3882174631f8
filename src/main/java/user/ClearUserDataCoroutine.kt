/*
 * A suspend function object that, when run in a coroutine, has a new UserService perform its
 * logout.
 */
package user

import app.user.UserService
import app.user.logout
import kotlinx.coroutines.CoroutineScope

/**
 * Logs out on the server and forgets the stored user.
 */
class ClearUserDataCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        UserService().logout()
    }
}

/*
 * Starts authByRequestToken in UserService's coroutine scope and returns at once; the result
 * arrives only through onSuccess or onError.
 */
package app.user

import kotlinx.coroutines.launch

/**
 * Finishes an e-mail log-in from the mailed link: the link's id is the request token, sent with
 * the user it names and the polling id the app waited on.
 */
fun UserService.pollLogin(onSuccess: (isFirstSignup: Boolean) -> Unit, onError: (errorCode: Int) -> Unit, deepLinkId: String, userId: String, pollingId: String) {
    launch { authByRequestToken(onSuccess, onError, deepLinkId, userId, pollingId) }
}

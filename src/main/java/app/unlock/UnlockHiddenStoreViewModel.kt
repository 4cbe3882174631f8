/*
 * Wraps the hidden-store unlock request in a Single. The code is trimmed, the user id comes from
 * UserDataManager, and any state other than "OK" (in any letter case) maps to false; a failed
 * request ends the Single with an error.
 */
package app.unlock

import androidx.lifecycle.ViewModel
import api.ApiClient
import app.data.local.UserDataManager
import com.app.tgtg.model.remote.hiddenstores.request.UnlockHiddenStoreRequest
import io.reactivex.Single

class UnlockHiddenStoreViewModel : ViewModel() {
    /** Sends the code for the signed-in user; true when the server unlocked a store with it. */
    fun unlock(code: String): Single<Boolean> =
        ApiClient.getInstance().service
            .unlockHiddenStore(UnlockHiddenStoreRequest(UserDataManager.getUser().userId, code.trim()))
            .map { it.state.equals("OK", ignoreCase = true) }
}

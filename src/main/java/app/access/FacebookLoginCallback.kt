/*
 * Passes FacebookLoginHelper results to the access view model. Success forwards the token to the
 * third-party login, cancel emits a code 4 result, and errors go through onCount as code 2.
 */
package app.access

import android.util.Log
import com.app.tgtg.R
import com.facebook.FacebookException
import app.event.Event
import user.FacebookLoginHelper

class FacebookLoginCallback(val viewModel: AccessViewModel) : FacebookLoginHelper.Callback {
    override fun onFacebookSuccess(token: String, userId: String, displayName: String) {
        AccessViewModel.loginWithThirdParty(viewModel, ItemSummary.FACEBOOK_USER, token)
    }

    override fun onFacebookCancel() {
        viewModel.loginResult.value = Event(LoginResult(4, viewModel.getLoginType, null))
    }

    override fun onFacebookError(e: FacebookException) {
        Log.d("FacebookLoginHelper", "message: " + e.message)
        val message = e.message
        // Only errors whose message mentions CONNECTION_FAILURE get the no-connection text; any
        // other error, or one with no message, passes null.
        val id = if (message != null && message.contains("CONNECTION_FAILURE")) R.string.generic_error_unable_to_connect_to_internet_please_try_again_later else null
        viewModel.onCount(id)
    }
}

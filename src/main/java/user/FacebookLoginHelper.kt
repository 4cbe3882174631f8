/*
 * Wraps the Facebook SDK's LoginButton and FacebookLogin so that an activity can start a log-in
 * with one call and receive the outcome through Callback.
 */
package user

import android.app.Activity
import app.user.FacebookLogin
import com.facebook.CallbackManager
import com.facebook.FacebookException
import com.facebook.login.widget.LoginButton

/** Runs a Facebook log-in from [activity]; the activity hands its results to [callbackManager]. */
class FacebookLoginHelper(activity: Activity, private val callback: Callback) {
    interface Callback {
        fun onFacebookSuccess(token: String, userId: String, displayName: String)
        fun onFacebookCancel()
        fun onFacebookError(e: FacebookException)
    }

    /**
     * Created in code and only ever clicked by logIn; the button starts the SDK's log-in flow.
     */
    private val loginButton = LoginButton(activity)

    private val facebookLogin = FacebookLogin(loginButton).also {
        it.loginListener = object : FacebookLogin.LoginListener {
            override fun onLoggedIn(token: String?, name: String?, email: String?) {
                // A null token is reported as a cancel, and a missing email or name is passed on
                // as an empty string.
                if (token != null) callback.onFacebookSuccess(token, email ?: "", name ?: "") else callback.onFacebookCancel()
            }

            override fun onError(exception: FacebookException) = callback.onFacebookError(exception)

            override fun onCancel() = callback.onFacebookCancel()
        }
    }

    val callbackManager: CallbackManager get() = facebookLogin.callbackManager

    fun logIn() {
        loginButton.performClick()
    }
}

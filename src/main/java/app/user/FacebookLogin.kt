package app.user

import android.os.Bundle
import api.ApiClient
import com.app.tgtg.model.remote.Server
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.widget.LoginButton
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

/**
 * Login with Facebook.
 *
 * @constructor Create Facebook login for credentials retrieval.
 *
 * @property loginButton A [LoginButton]
 */
internal class FacebookLogin(private val loginButton: LoginButton) {
    var callbackManager: CallbackManager
    var loginListener: LoginListener? = null

    init {
        // The production flag below is read from this server, so one is created first if none
        // exists yet.
        if (ApiClient.server == null) {
            ApiClient.server = Server()
        }
        // The app ID is chosen from the server's production flag and has to be set before the
        // login button is wired up below.
        FacebookSdk.setApplicationId(if (ApiClient.server?.production == true) "FACEBOOK_APP_ID_PRODUCTION" else "FACEBOOK_APP_ID_STAGING")

        // Auto-init is turned on, then the SDK is fully initialized before the button is wired up.
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()

        // The callback manager has to exist before registerCallback receives it.
        callbackManager = CallbackManager.Factory.create()
        // These permissions cover the name and email fields requested after login.
        loginButton.permissions = listOf("email", "public_profile")

        LoginManager.getInstance().logOut()

        loginButton.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                val accessToken = loginResult.accessToken
                // The token is taken before the profile request, so onLoggedIn still gets it when
                // the profile object is null.
                val token = accessToken.token
                val request = GraphRequest.newMeRequest(accessToken) { `object`, response ->
                    loginListener?.onLoggedIn(token, `object`?.optString("name"), `object`?.optString("email"))
                }

                val parameters = Bundle()
                // Only name and email are requested, matching the granted permissions.
                parameters.putString("fields", "name,email")
                request.parameters = parameters
                request.executeAsync()
            }

            override fun onCancel() {
                loginListener?.onCancel()
            }

            override fun onError(exception: FacebookException) {
                loginListener?.onError(exception)
            }
        })
    }

    /**
     * Facebook login listener interface.
     */
    interface LoginListener {

        /**
         * Callback function for successful user login.
         *
         * @param token A [String]
         * @param name A [String]
         * @param email A [String]
         */
        fun onLoggedIn(token: String?, name: String?, email: String?)

        /**
         * Callback function in case of Facebook errors.
         *
         * @param exception A [FacebookException]
         */
        fun onError(exception: FacebookException)

        /**
         * Callback function in case Facebook login got cancelled.
         */
        fun onCancel()
    }
}

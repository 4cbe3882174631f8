package app.user

import android.os.Bundle
import api.ApiClient
import com.app.tgtg.model.remote.Server
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.widget.LoginButton
import ua.g_2

/**
 * Login with Facebook.
 *
 * @constructor Create Facebook login for credentials retrieval.
 *
 * @property loginButton A [LoginButton]
 */
internal class FacebookLogin(private val loginButton: LoginButton) {
    private var callbackManager: ua.d_2
    var loginListener: LoginListener? = null

    init {
        // The production flag below is read from this server, so one is created first if none
        // exists yet.
        if (ApiClient.server == null) {
            ApiClient.server = Server()
        }
        // The app ID is chosen from the server's production flag and has to be set before the
        // login button is wired up below.
        com.facebook.c_2.c = if (ApiClient.server?.production == true) "FACEBOOK_APP_ID_PRODUCTION" else "FACEBOOK_APP_ID_STAGING"

        // Store the user setting, persisting it right away if the SDK is already initialized
        if (!lb.a.b(com.facebook.i_2::class.java)) {
            // Any failure in this block is handed to lb.a.a so that it doesn't abort the
            // constructor.
            try {
                val setting = com.facebook.i_2.c
                setting.b = true
                setting.d = System.currentTimeMillis()
                if (com.facebook.i_2.a_4.get()) {
                    com.facebook.i_2.k(com.facebook.i_2.c)
                } else {
                    com.facebook.i_2.e()
                }
            } catch (e: Throwable) {
                lb.a.a(e, com.facebook.i_2::class.java)
            }
        }

        com.facebook.c_2.p = true

        // The callback manager has to exist before registerCallback receives it.
        callbackManager = ib.e_2()
        // These permissions cover the name and email fields requested after login.
        loginButton.setPermissions(listOf("email", "public_profile"))

        com.facebook.login.g_2.b().d()

        loginButton.registerCallback(callbackManager, object : g_2<qb.i_2> {
            override fun onSuccess(loginResult: qb.i_2) {
                val accessToken = loginResult.a
                // The token is taken before the profile request, so onLoggedIn still gets it when
                // the profile object is null.
                val token = accessToken.e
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

            override fun a(exception: FacebookException) {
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

package app.user

import android.app.Activity
import android.content.Intent
import com.app.tgtg.R
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

/**
 * Login with Google.
 *
 * @constructor Create credential retrieval.
 *
 * @property activity A [Activity]
 */
internal class GoogleSignIn(private val activity: Activity) {
    /**
     * Assigned once in init with the options that ask for an ID token and email.
     */
    val signInClient: com.google.android.gms.auth.api.signin.GoogleSignInClient

    var listener: SignInListener? = null



    init {
        /**
         * Configure sign-in to request the user's ID, email address, and basic profile. ID and
         * basic profile are included in DEFAULT_SIGN_IN.
         */
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.resources.getString(R.string.default_web_client_id))
                .requestEmail()
                .build()

        /**
         * Build a GoogleSignInClient with the options specified by gso.
         */
        signInClient = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(activity, gso)
    }

    /**
     * Handles sign-in result and forwards to the [listener].
     *
     * @param data An [Intent].
     */
    fun handleSignInResult(data: Intent?) {
        val task: Task<GoogleSignInAccount> =
                com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data)
        try {
            // On failure getResult throws ApiException, which is handled below. Other exception
            // types are not caught here.
            val account = task.getResult(ApiException::class.java)
            // A null account is reported the same way as an ApiException, so the listener can't
            // tell the two apart.
            if (account != null) {
                listener?.onSignedIn(account.idToken, account.displayName, account.email)
            } else {
                listener?.onSignInError()
            }
        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            listener?.onSignInError()
        }
    }

    /**
     * Google sign-in listener interface.
     */
    interface SignInListener {

        /**
         * Callback function for successful user sign-in.
         *
         * @param token A [String]
         * @param name A [String]
         * @param email A [String]
         */
        fun onSignedIn(token: String?, name: String?, email: String?)

        /**
         * Callback function in case of Google sign-in errors.
         */
        fun onSignInError()
    }
}

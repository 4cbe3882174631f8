/*
 * Wraps GoogleSignIn so that an activity can start sign-in, route the result back, and receive the
 * outcome through Callback.
 */
package user

import android.app.Activity
import android.content.Intent
import app.user.GoogleSignIn

/** Runs a Google sign-in from [activity]; the activity hands the result back through [handleResult]. */
class GoogleLoginHelper(private val activity: Activity, private val callback: Callback) {
    interface Callback {
        fun onGoogleSuccess(token: String, userId: String, displayName: String)
        fun onGoogleCancel()
    }

    private val googleSignIn = GoogleSignIn(activity).also {
        it.listener = object : GoogleSignIn.SignInListener {
            override fun onSignedIn(token: String?, name: String?, email: String?) {
                // A null token counts as a cancel; a missing email or name becomes an empty
                // string.
                if (token != null) callback.onGoogleSuccess(token, email ?: "", name ?: "") else callback.onGoogleCancel()
            }

            // Errors are reported as a cancel as well, since Callback has no error method.
            override fun onSignInError() = callback.onGoogleCancel()
        }
    }

    /**
     * The activity must pass results for REQUEST_CODE to handleResult, or the listener never hears
     * back.
     */
    fun signIn() = activity.startActivityForResult(googleSignIn.signInClient.signInIntent, REQUEST_CODE)

    fun handleResult(data: Intent?) = googleSignIn.handleSignInResult(data)

    companion object {
        const val REQUEST_CODE = 4321
    }
}

/*
 * Logs the user out when invoked with no arguments. It starts coroutines on a new UserService to
 * clear user and local data, and signs out of Facebook, and of Google when an account is present.
 * It then replaces the whole task with LandingActivity and finishes the profile screen.
 */
package app.profile.actions

import android.content.Intent

import com.app.tgtg.R
import com.app.tgtg.activities.access.landing.LandingActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

import kotlinx.coroutines.launch

import user.ClearLocalDataCoroutine
import user.ClearUserDataCoroutine
import app.user.UserService


class LogoutAction(private val activity: ProfileActivity) : () -> Unit {
    override fun invoke() {
        val userService = UserService()
        // Both clears are only launched here, and the navigation below does not wait for them to
        // finish.
        userService.launch(block = ClearUserDataCoroutine())
        userService.launch(block = ClearLocalDataCoroutine(activity))
        LoginManager.getInstance().logOut()

        with(activity) {
            // Sign out of Google only when an account is still signed in
            val account: GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(this)
            if (account != null) {
                GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
            }

            val intent = Intent(this, LandingActivity::class.java)
            // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
            // Back from the landing screen cannot return to signed-in screens.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("unauthorized", false)
            intent.putExtra("deleted", false)
            intent.putExtra("fromLogout", true)
            startActivity(intent)
            overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out)
            finish()
        }
    }
}

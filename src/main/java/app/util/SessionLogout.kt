/*
 * Ends a session that the server has rejected and returns to the landing screen.
 */
package app.util

import android.content.Context
import android.content.Intent
import app.data.local.UserDataManager
import com.app.tgtg.activities.access.landing.LandingActivity

object SessionLogout {
    /**
     * After a 401 the session is gone: the stored user is cleared and the landing screen opens in
     * a fresh task, so no signed-in screen stays behind it.
     */
    @JvmStatic
    fun logoutAndRedirect(context: Context) {
        // Clearing first means the stored user is already gone when the landing screen starts.
        UserDataManager.clearUser()
        val intent = Intent(context, LandingActivity::class.java)
        // NEW_TASK also lets this start from a non-activity context; CLEAR_TASK removes every
        // screen of the old task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // The landing screen receives these extras as a flag set: unauthorized, not deleted, not a
        // user logout.
        intent.putExtra("unauthorized", true)
        intent.putExtra("deleted", false)
        intent.putExtra("fromLogout", false)
        context.startActivity(intent)
    }
}

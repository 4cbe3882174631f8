/*
 * Sends the user to the Discover tab of a fresh main screen. It starts MainActivity with no
 * startup action and a null filter and token, plays a right-to-left slide, then closes this
 * activity and the activities below it that share its affinity.
 */
package app.checkout2

import android.content.Intent
import android.os.Parcelable
import app.util.HomeTab
import app.util.StartupAction
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity

class RestartIntoDiscoverAction(private val fragment: PaymentFragment) : Function0<Unit> {
    override fun invoke() {
        // requireActivity throws IllegalStateException if the fragment is not attached.
        val activity = fragment.requireActivity()
        // Launch Main screen with Discover tab.
        val intent = Intent(activity, MainActivity::class.java)
            .putExtra("DESTINATION", HomeTab.DISCOVER)
            .putExtra("ACTION", StartupAction.NONE)
            .putExtra("FILTER", null as Parcelable?)
            .putExtra("TOKEN", null as String?)
        activity.startActivity(intent)
        activity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left,
        )
        // This runs after startActivity, so the old activities close only once the new screen has
        // been launched.
        activity.finishAffinity()
    }
}

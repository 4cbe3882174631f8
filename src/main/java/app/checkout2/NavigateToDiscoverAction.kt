/*
 * Leaves checkout for the home screen by starting MainActivity on the Discover tab with no startup
 * action, filter or token. It plays a right-to-left slide, then finishes this activity and every
 * activity below it with the same affinity, so Back doesn't return to checkout.
 */
package app.checkout2

import android.content.Intent
import android.os.Parcelable
import app.util.HomeTab
import app.util.StartupAction
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.activities.main.MainActivity

class NavigateToDiscoverAction(private val fragment: EmbeddedCheckoutFragment) : () -> Unit {
    override fun invoke() {
        val context = fragment.requireActivity()
        val action = StartupAction.NONE
        val destination = HomeTab.DISCOVER

        // The null casts pick the Parcelable and String overloads of putExtra, which a bare null
        // couldn't choose between.
        context.startActivity(
            Intent(context, MainActivity::class.java)
                .putExtra("DESTINATION", destination)
                .putExtra("ACTION", action)
                .putExtra("FILTER", null as Parcelable?)
                .putExtra("TOKEN", null as String?)
        )
        context.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        context.finishAffinity()
    }
}

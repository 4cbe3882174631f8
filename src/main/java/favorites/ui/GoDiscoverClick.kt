/*
 * Click handler that sends the user from favorites to the Discover tab by starting MainActivity
 * with Discover as destination, no startup action and null filter and token extras, then finishing
 * the current activity.
 */
package favorites.ui

import android.content.Intent
import android.os.Parcelable
import android.view.View
import app.util.HomeTab
import app.util.StartupAction
import com.app.tgtg.activities.main.MainActivity

class GoDiscoverClick(private val fragment: FavoritesFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.requireActivity().let { activity ->
            val intent = Intent(activity, MainActivity::class.java)
                .putExtra("DESTINATION", HomeTab.DISCOVER)
                .putExtra("ACTION", StartupAction.NONE)
                .putExtra("FILTER", null as Parcelable?)
                .putExtra("TOKEN", null as String?)

            activity.startActivity(intent)
            activity.finish()
        }
    }
}

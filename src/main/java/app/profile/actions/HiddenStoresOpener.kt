/*
 * Click handler that opens HiddenStoresActivity from the profile screen with a right-to-left slide
 * transition.
 */
package app.profile.actions

import android.content.Intent
import android.view.View

import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity

class HiddenStoresOpener(private val activity: ProfileActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        with(activity) {
            val intent = Intent(this, HiddenStoresActivity::class.java)
            // This flag is always false when the screen is opened from this row.
            intent.putExtra("SHOW_UNLOCK_SUCCESS", false)
            startActivity(intent)
            // Called after startActivity so that this launch uses the custom slide instead of the
            // default animation.
            overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        }
    }
}

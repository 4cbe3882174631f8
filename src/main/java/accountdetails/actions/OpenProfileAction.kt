/*
 * Click handler that starts the profile screen from account details without waiting for a result
 * and slides it in from the right; the clicked view is not used.
 */
package accountdetails.actions

import android.content.Intent
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.AccountDetailsActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity

class OpenProfileAction(private val activity: AccountDetailsActivity) : (View?) -> Unit {

    override fun invoke(view: View?) {
        activity.startActivity(Intent(activity, ProfileActivity::class.java))
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }
}

/*
 * Click handler that opens PrivacyActivity for a result and slides it in from the right.
 */
package app.profile.actions

import android.content.Intent
import android.view.View

import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity

class PrivacyOpener(private val activity: ProfileActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        with(activity) {
            val intent = Intent(this, PrivacyActivity::class.java)
            // Request code 2 identifies this launch when ProfileActivity receives the result in
            // onActivityResult.
            startActivityForResult(intent, 2)
            overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        }
    }
}

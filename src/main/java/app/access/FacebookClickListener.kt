/*
 * Click handler for the Facebook option. With a network connection it starts the Facebook path
 * through onLandingAction; otherwise it shows a short no-connection toast and changes nothing.
 */
package app.access

import android.view.View
import android.widget.Toast
import com.app.tgtg.R
import com.app.tgtg.activities.access.SignUpOptionsActivity
import app.util.DimensionUtils

class FacebookClickListener(val activity: SignUpOptionsActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        if (DimensionUtils.isNetworkAvailable(activity)) {
            activity.viewModel.onLandingAction("Facebook")
        } else {
            Toast.makeText(activity, activity.resources.getText(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later), Toast.LENGTH_SHORT).show()
        }
    }
}

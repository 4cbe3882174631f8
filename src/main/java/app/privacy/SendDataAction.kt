/*
 * Click handler that opens the privacy action screen in its send-data mode; the clicked view is
 * ignored.
 */
package app.privacy

import android.view.View
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity

class SendDataAction(private val activity: PrivacyActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        PrivacyActivity.startPrivacyAction(activity, PrivacyActionActivity.ACTION_SEND_DATA)
    }
}

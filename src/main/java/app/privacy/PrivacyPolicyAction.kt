/*
 * Opens the privacy policy in a web view. The URL comes from the signed-in user's settings, read
 * again on every click.
 */
package app.privacy

import android.view.View
import app.data.local.UserDataManager
import app.di.Navigator
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity

class PrivacyPolicyAction(private val activity: PrivacyActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        Navigator.openWebView(activity, "privacy", UserDataManager.getUserSettings().privacyUrl, R.string.webview_privacy_title)
    }
}

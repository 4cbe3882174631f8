/*
 * Opens the bundled licences page in a web view, under the "licenses" key and the licences title.
 */
package app.privacy

import android.view.View
import app.di.Navigator
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity

/**
 * Shows the licences of the libraries the app uses, from the bundled page.
 */
class LicensesAction(private val activity: PrivacyActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        Navigator.openWebView(activity, "licenses", "file:///android_asset/licenses.html", R.string.privacy_licenses_title)
    }
}

/*
 * Click handler that asks ProfileActivity to start its edit flow for the country field, using the
 * key "COUNTRY".
 */
package app.profile.actions

import android.view.View

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity

class CountryRowClick(private val activity: ProfileActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        ProfileActivity.startEditAction(activity, "COUNTRY")
    }
}

/*
 * Click handler that starts ProfileActivity's edit flow for the email field; the clicked view
 * itself is ignored.
 */
package app.profile.actions

import android.view.View

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity

class EmailRowClick(private val activity: ProfileActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        ProfileActivity.startEditAction(activity, "EMAIL")
    }
}

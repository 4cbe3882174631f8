/*
 * Click handler that starts ProfileActivity's edit flow for the name field, using the key "NAME".
 */
package app.profile.actions

import android.view.View

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity

class NameRowClick(private val activity: ProfileActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        ProfileActivity.startEditAction(activity, "NAME")
    }
}

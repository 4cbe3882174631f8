/*
 * Passes the activity, the optional info string and the destination list straight to
 * navigateToDestinations.
 */
package app.navigation

import android.app.Activity
import navigation.navigateToDestinations

object Navigator {
    fun openDestinations(activity: Activity, info: String?, destinations: ArrayList<String>) {
        navigateToDestinations(activity, info, destinations)
    }
}

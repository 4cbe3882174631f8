/*
 * Only kind 0 acts, treating target as a LandingFragment. Activity events start their intent with
 * a slide-in, and dialog events show the dialog tagged "TERMS" in the fragment's child manager.
 * Other events are ignored.
 */
package app.landing

import androidx.lifecycle.Observer
import com.app.tgtg.R
import navigation.ActivityNavigationEvent
import navigation.DialogNavigationEvent
import navigation.NavigationEvent

// Carries out the navigation a view model asks for; [kind] selects the screen in [target].
class DietObserver(val target: Any, val kind: Int) : Observer<NavigationEvent> {
    override fun onChanged(value: NavigationEvent) {
        when (kind) {
            0 -> {
                val fragment = target as LandingFragment
                val activity = fragment.requireActivity()
                if (value is ActivityNavigationEvent) {
                    activity.startActivity(value.createIntent(activity))
                    activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
                    // finishAffinity finishes this activity and the ones below it with the same
                    // affinity, so back cannot return to them.
                    if (value.clearTask) activity.finishAffinity()
                } else if (value is DialogNavigationEvent) {
                    value.createDialog().show(fragment.childFragmentManager, "TERMS")
                }
            }
        }
    }
}

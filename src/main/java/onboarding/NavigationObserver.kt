/*
 * Reacts to navigation events for the screen held in target. Only kind 0 is handled: target is
 * cast to OnboardingFragment, and an ActivityNavigationEvent starts its intent with a
 * right-to-left slide. Any other event type is ignored.
 */
package onboarding

import androidx.lifecycle.Observer
import com.app.tgtg.R
import navigation.ActivityNavigationEvent
import navigation.NavigationEvent

// Carries out the navigation a view model asks for; [kind] selects the screen in [target].
class NavigationObserver(val target: Any, val kind: Int) : Observer<NavigationEvent> {
    override fun onChanged(value: NavigationEvent) {
        when (kind) {
            0 -> {
                val activity = (target as OnboardingFragment).requireActivity()
                if (value is ActivityNavigationEvent) {
                    activity.startActivity(value.createIntent(activity))
                    activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
                    // finishAffinity runs only after the new activity has been started, so the
                    // task is never left with nothing to show.
                    if (value.clearTask) activity.finishAffinity()
                }
            }
        }
    }
}

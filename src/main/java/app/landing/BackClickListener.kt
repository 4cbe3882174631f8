/*
 * Action 1 moves the onboarding pager back one page and is skipped when the binding is null.
 * Action 5 presses back on an Activity target. Any other code does nothing.
 */
package app.landing

import android.app.Activity
import android.view.View
import onboarding.OnboardingFragment
import util.previousPage

// Click listener of "back" buttons; [action] selects which handler runs on [target].
class BackClickListener(val target: Any, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            1 -> (target as OnboardingFragment).binding?.onboardingViewPager?.previousPage()
            5 -> (target as Activity).onBackPressed()
        }
    }
}

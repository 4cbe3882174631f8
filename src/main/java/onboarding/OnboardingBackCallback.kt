/*
 * Handles system back on the onboarding pager. From the first page it finishes the activity unless
 * the variant is "C", where back is consumed and nothing happens. On any other page it moves the
 * pager back.
 */
package onboarding

import androidx.activity.OnBackPressedCallback
import app.gateway.FeatureFlags
import util.previousPage

class OnboardingBackCallback(val fragment: OnboardingFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (fragment.binding!!.onboardingViewPager.currentItem == OnboardingFragment.INITIAL_PAGE) {
            if (FeatureFlags.variant() != "C")
                fragment.requireActivity().finish()
        } else {
            fragment.binding!!.onboardingViewPager.previousPage()
        }
    }
}

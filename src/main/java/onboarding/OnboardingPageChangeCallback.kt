/*
 * Updates the onboarding buttons whenever the pager selects a page. The last page swaps Skip for
 * Got it, the first hides Back, and the middle pages show Skip and Back while hiding Got it.
 */
package onboarding

import androidx.viewpager2.widget.ViewPager2
import app.gateway.FeatureFlags
import app.util.setVisible

class OnboardingPageChangeCallback(val fragment: OnboardingFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        when (position) {
            3 -> {
                fragment.binding!!.btnSkip.setVisible(false)
                fragment.binding!!.btnGotIt.setVisible(true)
                with(fragment) { binding!!.btnGotIt.fadeIn() }
            }
            0 -> {
                // Under variant "C" the back arrow stays hidden on page 0, consistent with
                // OnboardingBackCallback not finishing the activity there.
                if (FeatureFlags.variant() == "C") fragment.binding!!.ivBackArrow.setVisible(false)
                else {
                    fragment.binding!!.ivBackArrow.setVisible(true)
                    with(fragment) { binding!!.ivBackArrow.fadeIn() }
                }
                fragment.binding!!.btnBack.setVisible(false)
                fragment.shouldAnimateBackButton = true
            }
            else -> {
                fragment.binding!!.ivBackArrow.setVisible(false)
                fragment.binding!!.btnSkip.setVisible(true)
                fragment.binding!!.btnBack.setVisible(true)
                fragment.binding!!.btnGotIt.setVisible(false)
                // Example: going from page 0 to 1 fades Back in and clears the flag. Moving 1 to 2
                // and back to 1 does not fade again until page 0 resets the flag.
                if (position == 1 && fragment.shouldAnimateBackButton) {
                    with(fragment) { binding!!.btnBack.fadeIn() }
                    fragment.shouldAnimateBackButton = false
                }
            }
        }
    }
}

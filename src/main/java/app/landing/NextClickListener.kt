package app.landing

import android.view.View
import onboarding.OnboardingFragment
import util.nextPage

// Click listener of "next" buttons; [action] selects which handler runs on [target].
class NextClickListener(val target: Any, val action: Int = 0) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            1 -> (target as OnboardingFragment).binding?.onboardingViewPager?.nextPage()
        }
    }
}

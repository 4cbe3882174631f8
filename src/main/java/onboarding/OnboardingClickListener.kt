/*
 * Routes a close-button click to the handler chosen by action.
 */
package onboarding

import android.app.Activity
import android.view.View

// Click listener of close buttons; [action] selects which handler runs on [target].
class OnboardingClickListener(val target: Any, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Actions other than 3 do nothing; for 3, target must be an Activity.
        when (action) {
            // The tracking consent screen closes the way back closes it.
            3 -> (target as Activity).onBackPressed()
        }
    }
}

/*
 * Forwards skip clicks to an existing click handler.
 */
package onboarding

import android.view.View
import app.landing.ClickDispatcher

// Skipping the onboarding carousel ends it as its last page's "got it" button does.
class SkipClickListener(val target: Any, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // Action 0 reuses ClickDispatcher with 1 on the same target; other actions do nothing.
            0 -> ClickDispatcher(target, 1).onClick(v)
        }
    }
}

/*
 * Closes the refund activity with result 1002 and a slide-down exit.
 */
package navigation

import app.ui.BaseActivity
import com.app.tgtg.R

/**
 * Leaves the refund choice; result 1002 tells the contact form to close as well.
 */
class AutoRefundNavigator(private val activity: BaseActivity) {

    fun onBack() {
        // Set before finish so that the result reaches the caller.
        activity.setResult(1002)
        activity.finish()
        activity.overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom)
    }
}

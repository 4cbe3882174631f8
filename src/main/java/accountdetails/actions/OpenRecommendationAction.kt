/*
 * Click handler that opens the recommendation screen for a result with request code 656, flagged
 * as not opened from Discover, and slides it in from the right.
 */
package accountdetails.actions

import android.content.Intent
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.recommendation.RecommendationActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.AccountDetailsActivity

class OpenRecommendationAction(private val activity: AccountDetailsActivity) : (View?) -> Unit {

    override fun invoke(view: View?) {
        activity.let {
            val intent = Intent(it, RecommendationActivity::class.java).apply {
                // False here tells the recommendation screen that this launch does not come from
                // Discover.
                putExtra("IS_FROM_DISCOVER", false)
            }
            it.startActivityForResult(intent, 656)
            it.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        }
    }
}

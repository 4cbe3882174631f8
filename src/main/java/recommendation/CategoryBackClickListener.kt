/*
 * Forwards a click to the recommendation activity. Kind 0 acts as a back press, and any other kind
 * selects the category of the clicked RecommendationCategoryView.
 */
package recommendation

import android.view.View
import com.app.tgtg.activities.recommendation.RecommendationActivity

class CategoryBackClickListener(private val activity: RecommendationActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val host = activity
                host.onBackPressed()
            }
            else -> {
                val host = activity
                // The cast throws if the clicked view is null or is not a
                // RecommendationCategoryView.
                host.onCategorySelected(view as RecommendationCategoryView)
            }
        }
    }
}

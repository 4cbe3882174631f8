/*
 * Forwards a click to the recommendation activity. Kind 0 selects the clicked collection time, and
 * any other kind selects the vegetarian diet.
 */
package recommendation

import android.view.View
import appdata.DietaryPreference
import com.app.tgtg.activities.recommendation.RecommendationActivity

class VegetarianClickListener(private val activity: RecommendationActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val host = activity
                host.onCollectionTimeSelected(view as CollectionTimeView)
            }
            else -> {
                val host = activity
                // The preference is fixed, so the clicked view is not read on this branch.
                host.onDietSelected(DietaryPreference.VEGETARIAN)
            }
        }
    }
}

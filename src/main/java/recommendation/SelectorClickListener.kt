/*
 * Forwards a click to the recommendation activity, casting the clicked view to match the kind.
 * Kind 0 selects a collection time, and any other kind selects a category; a view of the wrong
 * type throws ClassCastException.
 */
package recommendation

import android.view.View
import com.app.tgtg.activities.recommendation.RecommendationActivity

class SelectorClickListener(private val activity: RecommendationActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val host = activity
                host.onCollectionTimeSelected(view as CollectionTimeView)
            }
            else -> {
                val host = activity
                host.onCategorySelected(view as RecommendationCategoryView)
            }
        }
    }
}

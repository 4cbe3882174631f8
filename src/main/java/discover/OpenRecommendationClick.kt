/*
 * Click handler for a recommendation card's edit button. It opens RecommendationActivity from the
 * card's hosting activity with IS_FROM_DISCOVER set to true, starts it for a result under request
 * code 656, and slides the new screen in from the right.
 */
package discover

import android.content.Intent
import android.view.View
import app.ui.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.recommendation.RecommendationActivity
import kotlin.jvm.internal.Lambda

internal class OpenRecommendationClick(
    val holder: RecommendationCardItem.RecommendationCardHolder
) : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(view: View) {
        // Throws ClassCastException if the card's view does not sit in a BaseActivity.
        val baseActivity = holder.view.context as BaseActivity
        val intent = Intent(baseActivity, RecommendationActivity::class.java)
        intent.putExtra("IS_FROM_DISCOVER", true)
        baseActivity.startActivityForResult(intent, 656)
        baseActivity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        )
    }
}

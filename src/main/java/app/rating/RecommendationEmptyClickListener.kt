/*
 * Click handler that finds the clicked view's activity and opens RecommendationActivity for a
 * result, flagged as coming from discover and using request code 656. It then plays a
 * right-to-left slide transition.
 */
package app.rating

import android.content.Intent
import android.view.View
import com.app.tgtg.R
import app.ui.BaseActivity
import com.app.tgtg.activities.recommendation.RecommendationActivity

object RecommendationEmptyClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        // Throws if v is null or if the found activity is not a BaseActivity.
        val act = dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(v!!.context) as BaseActivity
        val intent = Intent(act, RecommendationActivity::class.java)
        intent.putExtra("IS_FROM_DISCOVER", true)
        act.startActivityForResult(
            intent,
            656
        )
        act.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        )
    }
}

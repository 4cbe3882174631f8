/*
 * One listener class serves several screens. action picks a branch and target is cast to that
 * branch's type. Unlisted codes such as 2, 3 or 5 fall to the else branch, which presses back on
 * target as an Activity.
 */
package app.landing

import android.app.Activity
import android.content.Intent
import android.view.View
import app.discover3.RecommendationPreferencesView
import app.ui.hiddenstores.HiddenStoreItemView
import com.app.tgtg.R
import com.app.tgtg.activities.access.SignUpOptionsActivity
import com.app.tgtg.activities.recommendation.RecommendationActivity
import onboarding.OnboardingFragment

// Shared click listener for back arrows and secondary buttons; [action] selects which handler runs on [target].
class BackArrowClickListener(val target: Any, val action: Int) : View.OnClickListener {
    /**
     * Each branch casts target to the type its action code was registered with; a mismatched pair
     * throws ClassCastException on click.
     */
    override fun onClick(v: View?) {
        when (action) {
            0 -> { val fragment = target as LandingVideoFragment
                fragment.trackLandingButton(true)
                val activity = fragment.requireActivity()
                activity.startActivity(Intent(activity, SignUpOptionsActivity::class.java))
                // Called right after startActivity, so the sign-up screen slides in from the
                // right.
                activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            }
            // Goes through the activity so the fragment's back callback decides between the previous
            // page and leaving.
            1 -> (target as OnboardingFragment).requireActivity().onBackPressed()
            4 -> { val view = target as RecommendationPreferencesView
                val activity = view.context as Activity
                val intent = Intent(activity, RecommendationActivity::class.java)
                intent.putExtra("IS_FROM_DISCOVER", true)
                // The result comes back to this activity's onActivityResult under request code
                // 656, with IS_FROM_DISCOVER set to true.
                activity.startActivityForResult(intent, 656)
                activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            }
            // Reads item at click time, so a rebound view reports its current item.
            6 -> { val itemView = target as HiddenStoreItemView; itemView.onShowConsumer.accept(itemView.item) }
            else -> (target as Activity).onBackPressed()
        }
    }
}

/*
 * Follows the header slide-up. On start, it launches a countdown for the time left until the
 * item's purchase end. On end, it shows the header image and fades the header text in as it slides
 * it 26 dp right.
 */
package app.itemview

import android.animation.Animator
import android.view.View
import android.view.animation.DecelerateInterpolator
import app.util.DimensionUtils
import util.millisUntil
import com.app.tgtg.activities.itemview.ItemViewActivity

class ItemViewAnimatorListener(
    private val activity: ItemViewActivity,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        with(activity) {
            // Requires the item to be loaded already; the non-null assertion throws otherwise.
            val millisLeft = viewModel.item.value!!.purchaseEnd.millisUntil()
            FomoCountdownTimer(this, millisLeft).start()
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        activity.binding.headerImage.visibility = View.VISIBLE
        activity.binding.headerText.animate()
            .alpha(1f)
            .translationXBy(DimensionUtils.dp(26).toFloat())
            .setInterpolator(DecelerateInterpolator())
            .setDuration(500)
            .start()
    }

    override fun onAnimationCancel(animation: Animator) = Unit
    override fun onAnimationRepeat(animation: Animator) = Unit
}

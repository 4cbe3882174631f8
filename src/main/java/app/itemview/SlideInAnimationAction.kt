/*
 * Switches the item screen to its closed state. It resets animations and view-model state, slides
 * the bottom bar up from 1.5 bar heights below over one second, dims the logo, hides the title and
 * relabels the action button as closed.
 */
package app.itemview

import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import app.checkout2.AnimationHelper
import app.util.AnimatorCallbacks
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity

class SlideInAnimationAction(
    private val activity: ItemViewActivity,
) : (Animation) -> Unit by {_->
    with(activity) {
        resetAnimations()
        viewModel.clearState()
        val animation = TranslateAnimation(
            0.0F,
            0.0F,
            (binding.bottomLayout.height * 1.5).toFloat(),
            0.0F
        )
        animation.duration = 1000L
        // fillAfter keeps the bar at its end position once the animation finishes.
        animation.fillAfter = true
        binding.bottomLayout.startAnimation(animation)

        binding.logoImage.animate()
            .alpha(0.4f)
            .setDuration(1000L).start()
        binding.bottomTitle.animate()
            .alpha(0.0f)
            .setDuration(1000L)
            .start()
        // The status badge fades out over 500 ms, and ActionConsumer case 0 then swaps its label
        // and fades it back in.
        AnimationHelper.animateAlpha(binding.statusText, 0f, 500L).setListener(
            AnimatorCallbacks().apply {
                onEnd = ActionConsumer(this@with, 0)
            }
        ).start()


        binding.bottomTitle.animate().alpha(0.0f).setDuration(1000L).start()
        with(binding) {
            actionButton.text = getText(R.string.store_item_label_window_closed)
        }
    }
}

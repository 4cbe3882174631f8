/*
 * Waits for the item screen's first layout, then pads the scroll view so its content clears the
 * bottom bar. It then posts the bar's slide-up entry, which starts 1.5 bar heights below rest,
 * lasts 500 ms and has the bottom-nav and FOMO reveal actions as callbacks.
 */
package app.itemview

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.TranslateAnimation
import app.util.AnimationCallbacks
import app.util.DimensionUtils
import app.util.AppExtensions.addPadding
import com.app.tgtg.activities.itemview.ItemViewActivity
import app.databinding.ItemDetailScreenBinding

class ItemViewLayoutListener(
    private val view: View,
    private val binding: ItemDetailScreenBinding,
    private val activity: ItemViewActivity,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing the listener right away means the padding is added only once, not again on
        // every later layout pass.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        binding.scrollView.addPadding(
            bottom = when (activity.viewModel.isEndingSoon.not()) {
                // Heights are valid here because layout has run. For example, a 200 px bar pads by
                // 200 px, or by 200 px plus 26 dp when the item is ending soon.
                true -> binding.bottomLayout.height
                false -> binding.bottomLayout.height + DimensionUtils.dp(26)
            }
        )
        val animation = TranslateAnimation(
            0.0F,
            0.0F,
            (binding.bottomLayout.height * 1.5).toFloat(),
            0.0F
        )
        animation.duration = 500L
        animation.setAnimationListener(
            AnimationCallbacks(
                BottomNavRevealAction(activity, binding),
                FomoRevealAction(activity, binding),
            )
        )
        Handler(Looper.getMainLooper()).postDelayed(
            StartAnimationRunnable(binding, animation),
            500L
        )
    }
}

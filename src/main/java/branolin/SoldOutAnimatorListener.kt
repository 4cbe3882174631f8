/*
 * Applies animated values to a view chosen by kind. Kind 0 treats the target as a
 * SoldOutStateModuleView and sets the height of its sold-out content from Int values. Any other
 * kind scales the target evenly on both axes from Float values.
 */
package branolin

import android.animation.ValueAnimator
import android.view.View
import com.app.tgtg.activities.itemview.modules.SoldOutStateModuleView

internal class SoldOutAnimatorListener(private val target: View, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val moduleView = target as SoldOutStateModuleView
                moduleView.binding.soldOutContent
                    .layoutParams
                    .height = animation.animatedValue as Int
                // Changing the layoutParams height does not trigger a new layout by itself, so
                // requestLayout is needed for each frame to show.
                moduleView.binding.soldOutContent.requestLayout()
            }
            else -> {
                target.scaleX = animation.animatedValue as Float
                target.scaleY = animation.animatedValue as Float
            }
        }
    }
}

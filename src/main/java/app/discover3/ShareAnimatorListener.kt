/*
 * Animator update listener that applies each frame's value to a target chosen by type. The target
 * is held as Any and cast per type, so a mismatched target, or a value of the wrong kind, throws
 * ClassCastException. Types 0 and 1 expect Float values, and all other types expect Int.
 */
package app.discover3

import android.animation.ValueAnimator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import app.rating.RatingBottomSheet
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.app.tgtg.R

// type selects the animated target: 0 scales a view, 1 fades the share background, else resizes the bottom sheet
class ShareAnimatorListener(private val target: Any, private val type: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                (target as View).scaleX = animation.animatedValue as Float
                // target is smart-cast to View here because it is a val already cast on the line
                // above.
                target.scaleY = animation.animatedValue as Float
            }
            1 -> {
                // blendARGB uses v as the ratio: 0 gives white, 1 gives background_blue and 0.5 an
                // even mix.
                val v = animation.animatedValue as Float
                (target as WelroVikView).findViewById<ConstraintLayout>(R.id.shareContainer).setBackgroundColor(
                    ColorUtils.blendARGB(
                        target.getResources().getColor(android.R.color.white),
                        target.getResources().getColor(R.color.background_blue),
                        v
                    )
                )
            }
            else -> {
                (target as RatingBottomSheet).binding.root.layoutParams.height = animation.animatedValue as Int
                // The new height only takes effect after a layout pass is requested.
                target.binding.root.requestLayout()
                // The peek height follows the same value so the collapsed sheet matches the root's
                // height; the root's parent must carry a BottomSheetBehavior, or from() throws.
                BottomSheetBehavior.from(target.binding.root.parent as View).setPeekHeight(animation.animatedValue as Int)
            }
        }
    }
}

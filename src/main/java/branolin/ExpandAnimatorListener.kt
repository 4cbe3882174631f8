/*
 * Applies each animated Int value to a target chosen by kind. Kind 0 sets a TextView's height and
 * logs it. Any other kind sets the peek height of an OrderActivity's bottom sheet behavior.
 */
package branolin

import android.animation.ValueAnimator
import android.util.Log
import android.widget.TextView
import com.app.tgtg.activities.orderview.OrderActivity

internal class ExpandAnimatorListener(private val target: Any, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val label = target as TextView
                // The animator must be built with ofInt, because animatedValue is cast to Int in
                // both branches.
                label.height = animation.animatedValue as Int
                Log.d("DescriptionModuleView", "Height: " + animation.animatedValue as Int)
            }
            else -> {
                val behavior = (target as OrderActivity).bottomsheetBehavior
                behavior.peekHeight = animation.animatedValue as Int
            }
        }
    }
}

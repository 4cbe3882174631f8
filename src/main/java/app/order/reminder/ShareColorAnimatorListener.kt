/*
 * Applies a ValueAnimator's frames to one target view in one of three ways chosen by mode. Mode 0
 * sets a card view's height and requests layout, mode 1 fades the share container's background,
 * and any other mode scales the view evenly on both axes.
 */
package app.order.reminder

import android.animation.ValueAnimator
import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import app.discover3.WelroVikView
import com.app.tgtg.R

class ShareColorAnimatorListener : ValueAnimator.AnimatorUpdateListener {

    val target: Any?

    // Selects which kind of target and update this listener handles
    val mode: Int

    constructor(target: View, mode: Int) {
        this.target = target
        this.mode = mode
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                // Needs the target to be a StarTransitionHelper and an Int-valued animator, or
                // these casts throw.
                val sth = target as StarTransitionHelper
                val layoutParams = sth.findViewById<CardView>(R.id.cardView).layoutParams
                layoutParams.height = animation.animatedValue as Int
                sth.findViewById<CardView>(R.id.cardView).requestLayout()
            }
            1 -> {
                val smv = target as WelroVikView
                // A Float fraction: 0 gives background_blue, 1 gives white, and 0.5 mixes each
                // ARGB channel halfway between them.
                val position = animation.animatedValue as Float
                smv.findViewById<ConstraintLayout>(R.id.shareContainer).setBackgroundColor(
                    ColorUtils.blendARGB(
                        smv.resources.getColor(R.color.background_blue),
                        smv.resources.getColor(android.R.color.white),
                        position
                    )
                )
            }
            else -> {
                val view = target as View
                view.scaleX = animation.animatedValue as Float
                view.scaleY = animation.animatedValue as Float
            }
        }
    }
}

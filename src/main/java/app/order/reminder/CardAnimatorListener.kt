/*
 * Drives a view from a ValueAnimator's frames, with the mode picking the update: mode 0 sets the
 * height of a card view inside the target and requests layout, and any other mode copies the
 * animated value into both scale axes. The target is fixed at construction, so one listener serves
 * one view and one kind of change.
 */
package app.order.reminder

import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.app.tgtg.R

class CardAnimatorListener : ValueAnimator.AnimatorUpdateListener {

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
                // Mode 0 needs an Int-valued animator and a target that is a StarTransitionHelper,
                // or these casts throw.
                val sth = target as StarTransitionHelper
                val layoutParams = sth.findViewById<CardView>(R.id.cardView).layoutParams
                layoutParams.height = animation.animatedValue as Int
                sth.findViewById<CardView>(R.id.cardView).requestLayout()
            }
            1 -> {
                val view = target as View
                view.scaleX = animation.animatedValue as Float
                view.scaleY = animation.animatedValue as Float
            }
            else -> {
                val iv = target as ImageView
                iv.scaleX = animation.animatedValue as Float
                iv.scaleY = animation.animatedValue as Float
            }
        }
    }
}

/*
 * Routes each animator frame to one target chosen by mode. Mode 0 scales the view on both axes,
 * mode 1 moves a progress bar inside the target, and any other mode sets the height of a card view
 * found through the target and requests layout.
 */
package app.order.reminder

import android.animation.ValueAnimator
import android.view.View
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import app.discover3.AlmostBranoLin
import app.discover3.DiscoverFragment
import com.app.tgtg.R

class ValueAnimatorListener : ValueAnimator.AnimatorUpdateListener {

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
                val view = target as View
                // Mode 0 expects a Float-valued animator; scaleX and scaleY take the same value,
                // so the view keeps its proportions.
                view.scaleX = animation.animatedValue as Float
                view.scaleY = animation.animatedValue as Float
            }
            1 -> {
                // The constructor takes a View, so this cast holds only when that view is an
                // AlmostBranoLin.
                val amsv = target as AlmostBranoLin
                val pbXratio = amsv.findViewById(R.id.pbXratio) as ProgressBar
                // Here the animator must yield Ints, since ProgressBar progress is an Int.
                pbXratio.progress = animation.animatedValue as Int
            }
            else -> {
                val fragment = target as DiscoverFragment
                val layoutParams =
                    fragment.findViewById<CardView>(R.id.cardView).layoutParams
                layoutParams.height = animation.animatedValue as Int
                fragment.findViewById<CardView>(R.id.cardView).requestLayout()
            }
        }
    }
}

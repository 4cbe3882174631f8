package app.discover3

import android.animation.ValueAnimator
import android.view.View
import androidx.cardview.widget.CardView
import com.app.tgtg.R

// type 0 scales the target view, any other type animates the card height
class AnimatedUpdateListener(private val target: View, private val type: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                (target as View).scaleX = animation.animatedValue as Float
                target.scaleY = animation.animatedValue as Float
            }
            else -> {
                // Any type other than 0 needs a card target holding cardView and Int animated values.
                val view = target as DiscoverRowView
                val cardView: CardView = view.findViewById(R.id.cardView)
                cardView.layoutParams.height = animation.animatedValue as Int
                // Changing layoutParams.height has no effect until a new layout pass is requested.
                cardView.requestLayout()
            }
        }
    }
}

/*
 * Applies each frame of a ValueAnimator to a target picked by mode. Mode 0 casts the target to
 * DiscoverFragment and uses the animated Int as the list's top padding. Any other mode casts it to
 * an ImageView and sets both scales to the animated Float.
 */
package app.discover

import android.animation.ValueAnimator
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R

class AnimationUpdateListener(
    private val target: Any,
    private val mode: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val fragment = target as DiscoverFragment
                val recyclerView = fragment.requireView().findViewById<RecyclerView>(R.id.bucketListRecyclerView)
                val offset = animation.animatedValue as Int
                // Only the top padding changes, and the bottom keeps fragment.bottomPadding;
                // scrolling to 0 keeps the first row in view as the top shrinks.
                recyclerView.setPadding(recyclerView.paddingLeft, offset, recyclerView.paddingRight, fragment.bottomPadding)
                recyclerView.scrollToPosition(0)
            }
            else -> {
                val imageView = target as ImageView
                val value = animation.animatedValue as Float
                imageView.scaleX = value
                imageView.scaleY = value
            }
        }
    }
}

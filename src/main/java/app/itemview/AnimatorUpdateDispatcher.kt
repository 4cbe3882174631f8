/*
 * Applies each animation frame's value to a view property, with caseType choosing both the target
 * and the casts on owner and payload. Cases 0 and 2 and the fallback read the value from payload,
 * which must therefore be a ValueAnimator, while case 1 reads it from the listener's own animation
 * argument.
 */
package app.itemview

import android.animation.ValueAnimator
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import app.order.reminder.OrderStatusModuleView
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.customview.LocationpickerOverlayGoogle
import com.app.tgtg.customview.LocationpickerOverlayHuawei

// Shared update listener; caseType selects which view the animated value is applied to.
class AnimatorUpdateDispatcher(
    val owner: Any,
    val payload: Any,
    val caseType: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (caseType)
        {
            0 -> {
                (owner as ItemViewActivity).binding.bottomTitle.translationY =
                    (payload as ValueAnimator).animatedValue as Float
            }
            1 -> {
                (payload as OrderStatusModuleView).findViewById<CardView>(R.id.statusCard)
                    .layoutParams =
                    (owner as LinearLayout.LayoutParams).also {
                        // The animator must produce Int values here. Each frame mutates the
                        // LayoutParams passed in as owner and reassigns them, so the card's height
                        // follows the animation.
                        it.height = animation.animatedValue as Int
                        it.width = ViewGroup.LayoutParams.MATCH_PARENT
                    }

            }
            2 -> {
                (owner as LocationpickerOverlayGoogle).radius =
                    (payload as ValueAnimator).animatedValue as Float
                owner.invalidate()
            }
            else -> {
                (owner as LocationpickerOverlayHuawei).radius =
                    (payload as ValueAnimator).animatedValue as Float
                // Marks the overlay as animating before the redraw; nothing in this listener
                // clears the flag.
                owner.isAnimating = true
                owner.invalidate()
            }
        }
    }
}

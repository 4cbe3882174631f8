/*
 * On each animation frame, copies the animator's value into a location picker overlay's
 * animationProgress and redraws it. kind 0 casts the overlay to the Google variant and any other
 * kind to the Huawei one. A mismatched view throws ClassCastException, as does an animator whose
 * values are not Float.
 */
package app.rating

import android.animation.ValueAnimator
import android.view.View
import com.app.tgtg.customview.LocationpickerOverlayGoogle
import com.app.tgtg.customview.LocationpickerOverlayHuawei

class OverlayAnimatorUpdater(private val overlay: View, private val animator: ValueAnimator, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        when(kind) {
            0 -> {
                overlay as LocationpickerOverlayGoogle
                overlay.animationProgress = animator.animatedValue as Float
                overlay.invalidate()
            }
            else -> {
                overlay as LocationpickerOverlayHuawei
                overlay.animationProgress = animator.animatedValue as Float
                overlay.invalidate()
            }
        }
    }
}

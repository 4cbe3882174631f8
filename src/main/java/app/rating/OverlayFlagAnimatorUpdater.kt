/*
 * On each frame, copies the animator's Float value into the overlay's animationProgress, sets
 * today to true and redraws. kind 0 treats the overlay as the Google variant and any other value
 * as the Huawei one. The casts throw ClassCastException when the view or value type does not
 * match.
 */
package app.rating

import android.animation.ValueAnimator
import android.view.View
import com.app.tgtg.customview.LocationpickerOverlayGoogle
import com.app.tgtg.customview.LocationpickerOverlayHuawei

class OverlayFlagAnimatorUpdater(private val overlay: View, private val animator: ValueAnimator, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        when(kind) {
            0 -> {
                overlay as LocationpickerOverlayGoogle
                overlay.animationProgress = animator.animatedValue as Float
                overlay.today = true
                overlay.invalidate()
            }
            else -> {
                overlay as LocationpickerOverlayHuawei
                overlay.animationProgress = animator.animatedValue as Float
                overlay.today = true
                overlay.invalidate()
            }
        }
    }
}

package app.ui.actions

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import app.location.picker.ActionDialogHost

/**
 * Kind 0 requires a LocationPickerActivity2 owner and any other kind an ActionDialogHost. The animated
 * value must be an Int.
 */
class SheetAnimationListener(private val owner: ConstraintLayout,
                             private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val host = owner as LocationPickerActivity2
                // The sheet behavior must already be set, or the !! throws.
                host.getSheetBehavior().peekHeight = animator.animatedValue as Int
            }
            else -> {
                val host = owner as ActionDialogHost
                host.getSheetBehavior().peekHeight = animator.animatedValue as Int
            }
        }
    }
}

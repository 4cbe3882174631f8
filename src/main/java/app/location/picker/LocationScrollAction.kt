/*
 * Acts as an RxJava Consumer of an Animator. Each call starts a new 200 ms animation from the
 * sheet's current peek height to targetHeight. SheetAnimationListener(host, 1) applies each
 * animated value.
 */
package app.location.picker

import android.animation.Animator
import android.animation.ValueAnimator
import app.ui.actions.SheetAnimationListener
import io.reactivex.functions.Consumer

/**
 * When the fade-in of the marked-location button ends, grows the sheet's peek height to the
 * given value over 200 ms.
 */
class LocationScrollAction(private val host: ActionDialogHost, private val targetHeight: Int) : Consumer<Animator> {
    override fun accept(animator: Animator) {
        val animation = ValueAnimator.ofInt(host.getSheetBehavior().peekHeight, targetHeight)
        animation.addUpdateListener(SheetAnimationListener(host, 1))
        animation.setDuration(200).start()
    }
}

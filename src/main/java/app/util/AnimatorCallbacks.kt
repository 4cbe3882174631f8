/*
 * Takes RxJava Consumers, so ViewClickAction fits as onEnd. The fields are public and mutable, so
 * callbacks may be set or swapped after the listener is attached and take effect from the next
 * event; a null field skips that event.
 */
package app.util

import android.animation.Animator
import io.reactivex.functions.Consumer

/** An Animator listener that forwards each event to its callback when one is set. */
class AnimatorCallbacks @JvmOverloads constructor(
    @JvmField var onStart: Consumer<in Animator>? = null,
    @JvmField var onEnd: Consumer<in Animator>? = null,
    @JvmField var onCancel: Consumer<in Animator>? = null,
    @JvmField var onRepeat: Consumer<in Animator>? = null,
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        onStart?.accept(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        onEnd?.accept(animation)
    }

    override fun onAnimationCancel(animation: Animator) {
        onCancel?.accept(animation)
    }

    override fun onAnimationRepeat(animation: Animator) {
        onRepeat?.accept(animation)
    }
}

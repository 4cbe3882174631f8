/*
 * @JvmOverloads gives Java constructors that take the first one, two or three callbacks in order,
 * so Java callers can pass only onStart, or onStart and onEnd. An omitted callback is null, and
 * that event is then ignored.
 */
package app.util

import android.view.animation.Animation

/** An Animation listener that forwards each event to its callback when one is set. */
class AnimationCallbacks @JvmOverloads constructor(
    private val onStart: ((Animation) -> Unit)? = null,
    private val onEnd: ((Animation) -> Unit)? = null,
    private val onRepeat: ((Animation) -> Unit)? = null,
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
        onStart?.invoke(animation)
    }

    override fun onAnimationEnd(animation: Animation) {
        onEnd?.invoke(animation)
    }

    override fun onAnimationRepeat(animation: Animation) {
        onRepeat?.invoke(animation)
    }
}

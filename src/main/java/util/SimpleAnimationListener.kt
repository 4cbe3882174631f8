/*
 * Adapts two lambdas to Animation.AnimationListener for callers that only care about start and
 * end.
 */
package util

import android.view.animation.Animation

/** Runs one action when an animation starts and another when it ends. */
class SimpleAnimationListener(
    private val onStart: () -> Unit,
    private val onEnd: () -> Unit,
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) = onStart()

    override fun onAnimationEnd(animation: Animation?) = onEnd()

    /**
     * Repeats are ignored.
     */
    override fun onAnimationRepeat(animation: Animation?) = Unit
}

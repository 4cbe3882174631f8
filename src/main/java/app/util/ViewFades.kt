/*
 * Fades a view to a given alpha over a duration and returns the started animator, so callers can
 * add listeners or cancel it.
 */
package app.util

import android.view.View
import android.view.ViewPropertyAnimator

fun View.fadeTo(alpha: Float, duration: Long): ViewPropertyAnimator =
    animate().alpha(alpha).setDuration(duration).also { it.start() }

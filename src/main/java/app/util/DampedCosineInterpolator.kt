/*
 * At time 0 the value is 0. With amplitude 0.3, the factor exp(-1/0.3) is about 0.036 at time 1,
 * so the output there stays within 0.036 of 1.
 */
package app.util

import android.view.animation.Interpolator
import kotlin.math.cos
import kotlin.math.exp

/**
 * Overshoots and settles at 1: a cosine of the given frequency whose swing dies out at the rate
 * amplitude sets.
 */
class DampedCosineInterpolator(private val amplitude: Double, private val frequency: Double) : Interpolator {
    override fun getInterpolation(time: Float): Float =
        (1 - exp(-time / amplitude) * cos(frequency * time)).toFloat()
}

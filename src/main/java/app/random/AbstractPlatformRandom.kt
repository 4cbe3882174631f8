/*
 * Passes each draw to impl. nextBits takes the bits it needs from the high end of a single 32-bit
 * value.
 */
package app.random

import kotlin.random.Random

/**
 * A Kotlin Random whose values come from the java.util.Random that impl gives on each call.
 */
abstract class AbstractPlatformRandom : Random() {
    abstract val impl: java.util.Random

    /**
     * Keeps the top bitCount bits. For 8, ushr 24 leaves 0..255, and the mask -8 shr 31 is all
     * ones. For 0, the shift by 32 wraps to 0, but the mask -0 shr 31 is 0, so the result is 0.
     */
    override fun nextBits(bitCount: Int): Int = impl.nextInt().ushr(32 - bitCount) and (-bitCount shr 31)

    override fun nextInt(): Int = impl.nextInt()

    override fun nextInt(until: Int): Int = impl.nextInt(until)

    override fun nextLong(): Long = impl.nextLong()

    override fun nextBoolean(): Boolean = impl.nextBoolean()

    override fun nextDouble(): Double = impl.nextDouble()

    override fun nextFloat(): Float = impl.nextFloat()
}

/*
 * Iterates integers from first toward last by step, yielding last itself before it stops.
 */
package range

import java.util.NoSuchElementException
import kotlin.collections.IntIterator

internal class IntProgressionIterator(first: Int,
                                      last: Int,
                                      private val step: Int
) : IntIterator() {
    private val last: Int = last
    var hasNext: Boolean = if (step > 0) first <= last else first >= last
    @Suppress("RedundantModifier")
    private var next: Int = if (this.hasNext) first else this.last

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // Stopping depends on next equalling last exactly; for 1..3 with step 1 the calls return
        // 1, 2 and 3, clear hasNext, and a further call throws.
        if (value == last) {
            if (!hasNext) {
                @Suppress("CanBeVal")
                throw NoSuchElementException()
            }
            hasNext = false
        }
        else {
            next += step
        }
        return value
    }
}

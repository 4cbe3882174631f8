/*
 * An iterable Int range whose end is snapped to the last value the step actually reaches; first,
 * last and step are fixed at construction.
 */
package range

/**
 * Ints from first towards last by step; last is the final value actually reached.
 */
open class IntProgression(start: Int, endInclusive: Int, val step: Int) : Iterable<Int> {
    val first: Int = start
    val last: Int = when {
        // Computed in Long so end minus start cannot overflow. Example: 1..10 step 4 gives
        // floorMod(9, 4) = 1, so last = 9 (1, 5, 9).
        step > 0 && start < endInclusive -> endInclusive - Math.floorMod(endInclusive.toLong() - start, step.toLong()).toInt()
        // Mirror case: 10 down to 1 with step -4 gives floorMod(9, 4) = 1, so last = 2 (10, 6, 2).
        step < 0 && start > endInclusive -> endInclusive + Math.floorMod(start.toLong() - endInclusive, -step.toLong()).toInt()
        else -> endInclusive
    }

    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)

    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    /**
     * All empty progressions are equal whatever their bounds, which is why hashCode returns -1 for
     * every empty one.
     */
    override fun equals(other: Any?): Boolean =
        other is IntProgression && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last && step == other.step)

    override fun hashCode(): Int = if (isEmpty()) -1 else 31 * (31 * first + last) + step

    override fun toString(): String = if (step > 0) "$first..$last step $step" else "$first downTo $last step ${-step}"
}

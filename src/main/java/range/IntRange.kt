/*
 * An inclusive integer range with step 1, where any range with first above last counts as empty.
 */
package range

class IntRange(
    start: Int,
    endInclusive: Int
) : IntProgression(start, endInclusive, 1) {

    companion object {
        val EMPTY = IntRange(1, 0)
    }

    override fun equals(other: Any?): Boolean {
        if (other is IntRange) {
            // All empty ranges are equal, such as 1..0 and 5..2.
            return isEmpty() && other.isEmpty() ||
                    first == other.first && last == other.last
        }
        return false
    }

    override fun hashCode(): Int {
        // Every empty range hashes to -1 to match equals; 2..5 hashes to 31*2+5 = 67.
        return if (isEmpty()) -1 else 31 * first + last
    }

    override fun isEmpty(): Boolean = first > last

    override fun toString(): String = "$first..$last"
}

package range

class IntRange(
    start: Int,
    endInclusive: Int
) : ol.a(start, endInclusive, 1) {

    companion object {
        val EMPTY = IntRange(1, 0)
    }

    override fun equals(other: Any?): Boolean {
        if (other is IntRange) {
            // All empty ranges are equal whatever their bounds, e.g. 1..0 equals 5..2.
            return isEmpty() && other.isEmpty() ||
                    a == other.a && b == other.b
        }
        return false
    }

    override fun hashCode(): Int {
        // Empty ranges share -1 so the hash agrees with equals.
        return if (isEmpty()) -1 else 31 * a + b
    }

    override fun isEmpty(): Boolean = a > b

    override fun toString(): String = "$a..$b"
}

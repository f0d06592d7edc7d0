/*
 * A closed range of Ints with step one, whose bounds come from IntProgression's first and last.
 */
package app.range

/**
 * A range of values of type `Int`.
 */
public class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), ClosedRange<Int> {

    override val start: Int get() = first
    override val endInclusive: Int get() = last

    override fun contains(value: Int): Boolean = first <= value && value <= last

    override fun isEmpty(): Boolean = first > last

    /**
     * Every empty range equals every other empty range regardless of bounds, so 5..2 equals EMPTY.
     */
    override fun equals(other: Any?): Boolean =
        other is IntRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)


    /**
     * All empty ranges hash to -1, which keeps the hash consistent with equals; 2..4 gives 31 * 2
     * + 4 = 66.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * first + last


    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Int. */
        val EMPTY: IntRange = IntRange(1, 0)
    }
}

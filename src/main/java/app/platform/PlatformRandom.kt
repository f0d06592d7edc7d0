package app.platform

import java.util.Random

/**
 * A source of random numbers that a platform's random generator provides.
 */
abstract class PlatformRandom {
    /**
     * A random Long from [from] (inclusive) to [until] (exclusive).
     */
    abstract fun nextLongInRange(from: Long, until: Long): Long

    /**
     * The platform generator as a [Random].
     */
    abstract fun asRandom(): Random
}

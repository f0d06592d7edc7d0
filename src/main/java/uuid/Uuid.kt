/*
 * Holds a 128-bit identifier as two signed longs and converts it to and from the 36-character hex
 * form with dashes. Equality and hashing use only the two halves, the comparator orders them as
 * unsigned values, and fromLongs returns one shared instance for the all-zero value.
 */
package uuid

import java.io.Serializable
import strings.parseHex
import strings.toAscii

/**
 * A class that represents an immutable universally unique identifier (UUID).
 * A UUID represents a 128-bit value.
 */
class Uuid(
    val mostSignificantBits: Long,
    val leastSignificantBits: Long,
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        return other is Uuid
            && mostSignificantBits == other.mostSignificantBits
            && leastSignificantBits == other.leastSignificantBits
    }

    /**
     * Folds the xor of both halves into 32 bits; msb 0 with lsb 0x100000001 gives 1 xor 1, so 0.
     */
    override fun hashCode(): Int {
        val hilo = mostSignificantBits xor leastSignificantBits
        return (hilo shr 32).toInt() xor hilo.toInt()
    }

    /**
     * Dashes at 8, 13, 18 and 23 split the text into 8, 4, 4, 4 and 12 hex digits, two digits per
     * byte written.
     */
    override fun toString(): String {
        val msb = mostSignificantBits
        val lsb = leastSignificantBits

        val res = ByteArray(36)
        writeHexBytes(lsb, res, 24, 6)
        res[23] = '-'.code.toByte()
        writeHexBytes(lsb ushr 48, res, 19, 2)
        res[18] = '-'.code.toByte()
        writeHexBytes(msb, res, 14, 2)
        res[13] = '-'.code.toByte()
        writeHexBytes(msb ushr 16, res, 9, 2)
        res[8] = '-'.code.toByte()
        writeHexBytes(msb ushr 32, res, 0, 4)

        return res.toAscii()
    }

    companion object {
        private val NIL = Uuid(0, 0)

        /**
         * Unsigned, so an msb of -1 sorts after an msb of 1; the low halves decide only ties.
         */
        val COMPARATOR = Comparator<Uuid> {
            a, b -> when (a.mostSignificantBits.toULong().compareTo(b.mostSignificantBits.toULong())) {
                0 -> a.leastSignificantBits.toULong().compareTo(b.leastSignificantBits.toULong())
                else -> a.mostSignificantBits.toULong().compareTo(b.mostSignificantBits.toULong())
            }
        }

        val nil: Uuid
            get() = NIL

        fun fromLongs(msb: Long, lsb: Long): Uuid = when {
            msb == 0L && lsb == 0L -> nil
            else -> Uuid(msb, lsb)
        }

        /**
         * f0 to f2 fill the high half at shifts 32, 16 and 0, and f3 and f4 fill the low half at
         * shifts 48 and 0.
         */
        fun fromString(uuidString: String): Uuid {
            require(uuidString.length == 36) { "Expected a 36-char string in the standard uuid format." }

            val f0 = uuidString.parseHex( 0,  8); uuidString.requireSeparator( 8)
            val f1 = uuidString.parseHex( 9, 13); uuidString.requireSeparator(13)
            val f2 = uuidString.parseHex(14, 18); uuidString.requireSeparator(18)
            val f3 = uuidString.parseHex(19, 23); uuidString.requireSeparator(23)
            val f4 = uuidString.parseHex(24, 36)

            val msb = (f0 shl 32) or (f1 shl 16) or f2
            val lsb = (f3 shl 48) or f4
            return fromLongs(msb, lsb)
        }
    }
}

package strings

/**
 * Reads the characters from [startIndex] (inclusive) to [endIndex] (exclusive) as a hexadecimal
 * number, digits in either case; any other character throws IllegalArgumentException.
 */
fun String.parseHex(startIndex: Int, endIndex: Int): Long {
    var result = 0L
    for (index in startIndex until endIndex) {
        val c = this[index]
        val digit = when (c) {
            in '0'..'9' -> c - '0'
            in 'a'..'f' -> c - 'a' + 10
            in 'A'..'F' -> c - 'A' + 10
            else -> throw IllegalArgumentException("Expected a hexadecimal digit at index $index, but was '$c'")
        }
        result = (result shl 4) or digit.toLong()
    }
    return result
}

/**
 * The bytes read as US-ASCII characters.
 */
fun ByteArray.toAscii(): String = String(this, Charsets.US_ASCII)

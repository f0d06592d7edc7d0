package uuid

private const val HEX_DIGITS = "0123456789abcdef"

/**
 * Writes the low [byteCount] bytes of [value], most significant first, as 2 * byteCount lower-case
 * hex characters into [dst] from [dstOffset].
 */
fun writeHexBytes(value: Long, dst: ByteArray, dstOffset: Int, byteCount: Int) {
    var rest = value
    for (index in dstOffset + 2 * byteCount - 1 downTo dstOffset) {
        dst[index] = HEX_DIGITS[(rest and 0xF).toInt()].code.toByte()
        rest = rest ushr 4
    }
}

/**
 * Throws IllegalArgumentException unless the character at [index] is a hyphen.
 */
fun String.requireSeparator(index: Int) {
    require(this[index] == '-') { "Expected '-' (hyphen) at index $index, but was '${this[index]}'" }
}

package ka

/**
 * True when both strings are null or both are equal.
 */
fun v(a: String?, b: String?): Boolean = a == b

/*
 * Pairs a flag drawable, a display name and a language code.
 */
package app.language

data class Language(val resourceId: Int, val text: String, val code: String)

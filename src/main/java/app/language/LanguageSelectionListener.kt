package app.language

/**
 * A row of the language list was tapped.
 */
interface LanguageSelectionListener {
    fun onLanguageSelected(language: Language)
}

package app.ads

import android.content.Context
import android.content.res.Configuration
import com.company.betswall.BetsWallApplication
import java.util.Locale

/**
 * The app's language: the one the user chose, kept in preferences, else the device's.
 */
object ConfigManager {
    private const val PREFS = "language_config"
    private const val KEY_LANGUAGE = "language"

    fun getLanguage(): String =
        BetsWallApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_LANGUAGE, null) ?: Locale.getDefault().language

    fun saveLanguage(code: String) {
        BetsWallApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putString(KEY_LANGUAGE, code).apply()
    }

    /**
     * Switches the app's locale to code. Screens created from now on show the new language.
     */
    fun applyLanguage(code: String) {
        val locale = Locale(code)
        Locale.setDefault(locale)
        val resources = BetsWallApplication.appContext.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
        BetsWallApplication.languageCode = code
    }
}

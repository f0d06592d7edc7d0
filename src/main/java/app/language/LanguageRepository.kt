/*
 * Supplies the fixed set of selectable languages and maps a language code to its flag drawable.
 * loadLanguages builds fifteen Language entries on the IO dispatcher and returns them in a fixed
 * order, English first. resourceIdFor works independently through a when, falling back to the
 * United Kingdom flag for null or unknown codes. The codes and drawables in both methods must be
 * kept in step by hand.
 */
package app.language

import com.company.betswall.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LanguageRepository {
    /**
     * The same list instance is refilled and returned on every call, so a caller holding an
     * earlier result sees its contents replaced.
     */
    private val name: ArrayList<Language> = ArrayList()
    suspend fun loadLanguages(): ArrayList<Language> {
        return withContext(Dispatchers.IO) {
            val english = Language(R.drawable.r_united_kingdom, "English", "en")
            val turkish = Language(R.drawable.r_turkey, "Türkçe", "tr")
            val german = Language(R.drawable.r_germany, "Deutsch", "de")
            val italian = Language(R.drawable.r_italy, "Italiano", "it")
            val french = Language(R.drawable.r_france, "Français", "fr")
            val spanish = Language(R.drawable.r_spain, "Español", "es")
            val portuguese = Language(R.drawable.r_portugal, "Português", "pt")
            val swahili = Language(R.drawable.r_tanzania, "Kiswahili", "sw")
            val russian = Language(R.drawable.r_russian_federation, "P\u0443\u0441\u0441\u043a\u0438\u0439", "ru")
            val arabic = Language(R.drawable.r_saudi_arabia, "\u0627\u0644\u0639\u0631\u0628\u064a\u0629", "ar")
            val chinese = Language(R.drawable.r_china, "\u4e2d\u6587", "zh")
            val dutch = Language(R.drawable.r_netherlands, "Nederlands", "nl")
            val persian = Language(R.drawable.r_iran, "\u0641\u0627\u0631\u0633\u06cc", "fa")
            val korean = Language(R.drawable.r_south_korea, "\ud55c\uad6d\uc5b4", "ko")
            // The code here is "in", and resourceIdFor matches on that same string, so changing
            // one requires changing the other.
            val indonesian = Language(R.drawable.r_indonesia, "Bahasa Indonesia", "in")


            // Without this clear, a second call would append onto the first and return 30 entries
            // with every language twice.
            name.clear()
            name.add(english)
            name.add(turkish)
            name.add(german)
            name.add(italian)
            name.add(french)
            name.add(spanish)
            name.add(portuguese)
            name.add(swahili)
            name.add(russian)
            name.add(arabic)
            name.add(chinese)
            name.add(dutch)
            name.add(persian)
            name.add(korean)
            name.add(indonesian)

            name
        }
    }
    /**
     * Null and unmatched codes, for example "ja", get the same drawable as "en".
     */
    fun resourceIdFor(code: String?): Int {
        return when (code) {
            "ar" -> R.drawable.r_saudi_arabia
            "de" -> R.drawable.r_germany
            "en" -> R.drawable.r_united_kingdom
            "es" -> R.drawable.r_spain
            "fa" -> R.drawable.r_iran
            "fr" -> R.drawable.r_france
            "in" -> R.drawable.r_indonesia
            "it" -> R.drawable.r_italy
            "ko" -> R.drawable.r_south_korea
            "nl" -> R.drawable.r_netherlands
            "pt" -> R.drawable.r_portugal
            "ru" -> R.drawable.r_russian_federation
            "sw" -> R.drawable.r_tanzania
            "tr" -> R.drawable.r_turkey
            "zh" -> R.drawable.r_china
            else -> R.drawable.r_united_kingdom
        }
    }
}

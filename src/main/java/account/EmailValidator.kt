package account

import app.ads.BetsWallUtils

/**
 * Checks the text of an e-mail field.
 */
object EmailValidator {
    fun isValid(email: CharSequence): Boolean = BetsWallUtils.isValidEmail(email.toString())
}

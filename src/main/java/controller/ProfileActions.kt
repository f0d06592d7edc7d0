package controller

import android.net.Uri

/**
 * What the create-profile form (a guest signing up) asks of the activity that hosts it.
 */
interface ProfileActions {
    fun pickProfileImage()

    /**
     * The picture as Base64 text for upload, or null.
     */
    fun encodeImage(imageUri: Uri): String?

    fun uploadPhoto(imageData: String)

    fun signUp(countryCode: String, email: String, password: String, team: String, username: String)

    fun clearSession()

    fun navigateHome()
}

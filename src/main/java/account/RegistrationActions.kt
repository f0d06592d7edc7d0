package account

import android.net.Uri

/**
 * What the edit-profile form asks of the activity that hosts it.
 */
interface RegistrationActions {
    fun pickProfileImage()

    fun deleteAccount()

    fun logout()

    /**
     * The picture as Base64 text for upload, or null.
     */
    fun encodeImage(imageUri: Uri): String?

    fun uploadPhoto(imageData: String)

    fun updateUserInfo(mail: String, photo: String, countryId: String, teamId: String, userName: String)
}

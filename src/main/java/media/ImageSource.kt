package media

/**
 * Where a new profile picture comes from.
 */
enum class ImageSource {
    REQUEST_PICK_PICTURE,
    REQUEST_CAPTURE_PICTURE
}

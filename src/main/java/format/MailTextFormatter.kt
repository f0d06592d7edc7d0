package format

/**
 * The subject and body of a support mail.
 */
object MailTextFormatter {

    /**
     * The subject: the chosen topic in brackets, e.g. "[Suggestion]".
     */
    fun categoryTag(category: String): String = "[$category]"

    /**
     * The user's text, then the device and app details support needs to answer it.
     */
    fun body(
        userComment: String,
        deviceModel: String,
        deviceOs: String,
        appName: String,
        appVersion: String,
        username: String
    ): String = userComment +
        "\n\n----------\n" +
        "Device: " + deviceModel + "\n" +
        "OS: " + deviceOs + "\n" +
        "App: " + appName + " " + appVersion + "\n" +
        "User: " + username
}

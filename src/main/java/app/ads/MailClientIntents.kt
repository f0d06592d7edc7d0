package app.ads

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.company.betswall.R

/**
 * Intents for other apps: mail, browser or Instagram, sharing.
 */
object MailClientIntents {
    private const val INSTAGRAM_PACKAGE = "com.instagram.android"
    private const val TUTORIAL_URL = "https://www.sample-site.example/tutorial"

    /**
     * A mail to the app's support address with the given subject and body, and the picture at
     * attachment when there is one.
     */
    fun buildMailIntent(context: Context, subject: String, body: String, attachment: Uri?): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "message/rfc822"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(R.string.support_mail_address)))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        if (attachment != null) {
            intent.putExtra(Intent.EXTRA_STREAM, attachment)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        return intent
    }

    /**
     * Opens url in the Instagram app when it is installed, else in the browser.
     */
    fun getUrlIntent(packageManager: PackageManager, url: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            packageManager.getPackageInfo(INSTAGRAM_PACKAGE, 0)
            intent.setPackage(INSTAGRAM_PACKAGE)
        } catch (e: PackageManager.NameNotFoundException) {
            // Not installed: any app that views the link will do.
        }
        return intent
    }

    /**
     * Shares the app's link as text.
     */
    fun getShareIntent(url: String): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, url)
        return intent
    }

    /**
     * Opens the tutorial video.
     */
    fun getTutorialIntent(): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(TUTORIAL_URL))

    /**
     * Shares a picture of the coupon as it is drawn on screen. The view must have been laid out.
     */
    fun ShareCoupon(view: View): Intent {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val path = MediaStore.Images.Media.insertImage(view.context.contentResolver, bitmap, "coupon", null)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/png"
        if (path != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path))
        }
        return intent
    }
}

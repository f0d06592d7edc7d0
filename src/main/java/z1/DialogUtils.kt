/*
 * Builds AlertDialogs titled with the info string and an OK button, or a short toast, for callers
 * that may hold a null or finishing context. The message dialogs all go through show(), which sets
 * the icon and hands the optional callback to the dismiss listener; only the login dialog builds
 * its own two-button form.
 */
package z1

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.ads.DialogHelper
import com.company.betswall.R
import com.company.betswall.landing.BetsWallLandingActivity

/**
 * One-line dialogs and toasts. A null context shows nothing, and neither does a finishing
 * activity.
 */
object DialogUtils {

    /**
     * An information dialog with an OK button. The callback runs once the dialog is gone, however
     * it was closed.
     */
    @JvmStatic
    @JvmOverloads
    fun showMessage(context: Context?, message: String?, dismissCallback: DialogHelper.ActionCallback? = null) {
        show(context, message, android.R.drawable.ic_dialog_info, dismissCallback)
    }

    @JvmStatic
    fun showSuccess(context: Context?, message: String?, dialogDismissCallback: DialogHelper.ActionCallback?) {
        show(context, message, android.R.drawable.ic_dialog_info, dialogDismissCallback)
    }

    @JvmStatic
    fun showError(context: Context?, message: String?) {
        show(context, message, R.drawable.ic_error_material_turkuaz, null)
    }

    @JvmStatic
    fun showGenericError(context: Context?) {
        // The message is read from the context, so the null check must come before getString.
        if (context != null) showError(context, context.getString(R.string.serverError))
    }

    @JvmStatic
    fun showNetworkError(context: Context?) {
        if (context != null) showError(context, context.getString(R.string.connectionError))
    }

    @JvmStatic
    fun showToast(context: Context?, message: String?) {
        // Unlike the dialogs, a toast is shown even for a finishing activity.
        if (context != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Asks a user who is not logged in to log in; yes opens the landing screen.
     */
    @JvmStatic
    fun showLoginDialog(context: Context?) {
        if (context == null || (context is Activity && context.isFinishing)) return
        AlertDialog.Builder(context)
            .setTitle(R.string.info)
            .setMessage(R.string.login_required_message)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                // The landing screen is started from the same context the dialog was built on;
                // cancel only closes the dialog.
                context.startActivity(Intent(context, BetsWallLandingActivity::class.java))
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun show(context: Context?, message: String?, iconRes: Int, dismissCallback: DialogHelper.ActionCallback?) {
        // A dialog for a finishing activity is skipped, and since the listener is never set, the
        // callback then never runs either.
        if (context == null || (context is Activity && context.isFinishing)) return
        AlertDialog.Builder(context)
            .setTitle(R.string.info)
            .setMessage(message)
            .setIcon(iconRes)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .setOnDismissListener { dismissCallback?.onAction() }
            .show()
    }
}

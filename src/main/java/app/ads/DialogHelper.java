/*
 * Builds and shows AlertDialogs with a title, message, icon and button choices. Button clicks pass
 * through the handle methods, which dismiss the dialog first and then run the caller's callback if
 * it is not null. In the two-button dialogs, positive buttons take an ActionCallback and negative
 * buttons a ConfirmCallback. Every dialog goes through showDialogSafely, which skips a null
 * context or a finishing activity.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.company.betswall.R;

public abstract class DialogHelper {


    /* ============================================================
     * CALLBACK INTERFACES
     * ============================================================ */
    public interface ActionCallback {
        void onAction();
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * The handle methods ignore which and differ only in the button that uses them; a null
     * callback just dismisses.
     */
    public static void handleOkWithCallback(ActionCallback callback, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.onAction();
        }
    }

    /**
     * Reached through DialogClickListener, the negative button of showCancelableChoiceDialog.
     */
    public static void handleConfirm(ConfirmCallback callback, DialogInterface dialog, int which) {
        dismissAndRunCallback(callback, dialog, which);
    }

    public static void handleCancelWithCallback(ActionCallback callback, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.onAction();
        }
    }

    /**
     * Backs the positive button of showTwoChoiceDialog.
     */
    public static void handleNeutralWithCallback(ActionCallback callback, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.onAction();
        }
    }

    /**
     * Backs every negative button; the dialog is dismissed before the callback runs.
     */
    public static void dismissAndRunCallback(ConfirmCallback callback, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.onConfirm();
        }
    }

    /**
     * Skipping a finishing activity keeps show() from running on a window that is going away;
     * other contexts are shown without a check.
     */
    public static void showDialogSafely(Context context, AlertDialog.Builder builder) {
        if (context == null) return;

        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                builder.show();
            }
        } else {
            builder.show();
        }
    }

    /* ============================================================
     * PUBLIC METHODS
     * ============================================================ */

    public static void showConfirmDialog(Context ctx, String message, ActionCallback ok, ConfirmCallback cancel) {
        // Yes runs ok through handleCancelWithCallback. No dismisses and runs cancel.
        AlertDialog.Builder b = new AlertDialog.Builder(ctx)
                .setTitle(R.string.info)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> handleCancelWithCallback(ok, dialog, which))
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissAndRunCallback(cancel, dialog, which);
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert);
        showDialogSafely(ctx, b);
    }

    /**
     * Shows the given title and message with a single yes button that only dismisses.
     */
    public static void showMessageDialog(Context ctx, String msg, String title) {
        AlertDialog.Builder b = new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert);
        showDialogSafely(ctx, b);

    }
    /**
     * The caller's listener is attached unchanged and receives the click directly, without going
     * through the handle methods.
     */
    public static void showCustomDialog(Context ctx, String msg, String title, int btnTextRes, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder b = new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(btnTextRes, listener)
                .setIcon(android.R.drawable.ic_dialog_alert);
        showDialogSafely(ctx, b);

    }

    /**
     * Uses the app's dialog style and the caller's button labels and icon.
     */
    public static void showTwoChoiceDialog(Context ctx, String msg, ActionCallback btn1, ConfirmCallback btn2,
                                           String positive, String negative, String title, int iconRes) {
        // The positive button runs btn1. The negative button runs btn2.
        AlertDialog.Builder b = new AlertDialog.Builder(ctx, R.style.AlertDialogStyle)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positive, (dialog, which) -> handleNeutralWithCallback(btn1, dialog, which))
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissAndRunCallback(btn2, dialog, which);
                    }
                })
                .setIcon(iconRes);
        showDialogSafely(ctx, b);

    }

    /**
     * Like showTwoChoiceDialog, but the cancelable flag decides whether Back or a tap outside
     * closes the dialog; such a close runs neither callback.
     */
    public static void showCancelableChoiceDialog(Context ctx, String msg, ActionCallback ok, ConfirmCallback cancel,
                                                  String positive, String negative, String title, int iconRes, boolean cancelable) {
        AlertDialog.Builder b = new AlertDialog.Builder(ctx, R.style.AlertDialogStyle)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positive, (dialog, which) -> handleOkWithCallback(ok, dialog, which))
                .setNegativeButton(negative, new DialogClickListener(cancel))
                .setIcon(iconRes)
                .setCancelable(cancelable);
        showDialogSafely(ctx, b);
    }

    /**
     * Same single dismiss-only button as showMessageDialog, with the info string as title.
     */
    public static void showInfoDialog(Context ctx, String msg) {
        AlertDialog.Builder b = new AlertDialog.Builder(ctx)
                .setTitle(R.string.info)
                .setMessage(msg)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert);
        showDialogSafely(ctx, b);

    }

    /**
     * No button is set and the dialog is not cancelable, so Back and outside taps leave it open.
     */
    public static void showErrorDialog(Context ctx, String message) {
        AlertDialog.Builder b = new AlertDialog.Builder(ctx, R.style.AlertDialogStyle)
                .setTitle(R.string.info)
                .setMessage(message)
                .setIcon(R.drawable.ic_error_material_turkuaz)
                .setCancelable(false);

        showDialogSafely(ctx, b);
    }


}

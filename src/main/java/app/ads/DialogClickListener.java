package app.ads;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    private final DialogHelper.ConfirmCallback cb;

    public DialogClickListener(final DialogHelper.ConfirmCallback cb) {
        this.cb = cb;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The stored callback is passed on so that the chosen action runs.
        DialogHelper.handleConfirm(cb, dialog, which);
    }
}

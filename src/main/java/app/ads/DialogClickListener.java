package app.ads;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public DialogClickListener(final DialogHelper.ConfirmCallback cb) {
        // cb is not stored; onClick passes no callback
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Passing null means the click only dismisses the dialog, and no callback runs.
        DialogHelper.handleConfirm(null, dialog, which);
    }
}

package billing;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * In-app purchases go through the Play Store app; without it they are disabled.
 */
public class PurchaseCheck {
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    private final Context context;

    public PurchaseCheck(Context context) {
        this.context = context;
    }

    public boolean isDisabled() {
        try {
            context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}

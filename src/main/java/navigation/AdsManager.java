package navigation;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.R;
import com.company.betswall.ui.LiveMatchesFragment;
import com.company.betswall.ui.base.BaseFragment;

/**
 * Opens the home screen's pages in its container and takes the user back from them.
 */
public final class AdsManager {

    private static BetsWallHomeActivity activity;

    private AdsManager() {
    }

    public static void init(BetsWallHomeActivity homeActivity) {
        activity = homeActivity;
    }

    public static BetsWallHomeActivity getActivity() {
        return activity;
    }

    /**
     * Shows a page. Mode 0 opens it from the drawer, in place of every page opened before; other
     * modes push it over the current page, which Back returns to. The flag is kept for the
     * callers; it changes nothing here.
     */
    public static void showPage(AnalyticsScreen screen, int navigationMode, boolean flag, Bundle args) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        BaseFragment page;
        try {
            page = screen.page.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (args != null) {
            page.setArguments(args);
        }
        page.setNavigationMode(navigationMode);
        FragmentManager manager = activity.getSupportFragmentManager();
        if (navigationMode == 0) {
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = manager.beginTransaction()
                .replace(R.id.home_container, page, page.getFragmentTag());
        if (navigationMode != 0) {
            transaction.addToBackStack(screen.name());
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Back from a page: to the page it was pushed over, else to the live matches, and from the
     * live matches out of the app.
     */
    public static void goBack(int mode, BaseFragment from) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else if (from instanceof LiveMatchesFragment) {
            activity.finish();
        } else {
            showPage(AnalyticsScreen.LIVE_MATCHES_PAGE, 0, true, null);
        }
    }
}

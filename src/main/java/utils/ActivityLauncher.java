/*
 * Starts the tutorial screen for a result; the given request code comes back to the activity's
 * onActivityResult with the tutorial's result.
 */
package utils;

import android.app.Activity;
import android.content.Intent;

import com.company.betswall.TutorialActivity;

/**
 * Starts screens whose result the caller waits for.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void startTutorial(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, TutorialActivity.class), requestCode);
    }
}

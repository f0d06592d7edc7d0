package push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.CouponDetailActivity;
import com.company.betswall.MatchDetailActivity;
import com.company.betswall.ProfileActivity;
import com.company.betswall.startup.BetsWallSplashActivity;

/**
 * Where a push message leads. A tap on the notification starts the app at the splash screen with
 * the message's pushType and objectId, and the splash hands them to handleNotification. The push
 * types are those of Notification's companion.
 */
public final class PushNotificationHandler {

    private PushNotificationHandler() {
    }

    /**
     * The intent a tap on the notification starts.
     */
    public static Intent buildIntent(Context context, String pushType, String objectId) {
        Intent intent = new Intent(context, BetsWallSplashActivity.class);
        intent.putExtra("pushType", pushType);
        intent.putExtra("objectId", objectId);
        return intent;
    }

    /**
     * Opens the screen the message is about: the coupon, the match or the follower, each above the
     * home screen; the other types open a page of the home screen. Started from the splash screen,
     * the splash is finished.
     */
    public static void handleNotification(Activity activity, String pushType, String objectId, boolean fromSplash) {
        Intent home = new Intent(activity, BetsWallHomeActivity.class);
        Intent target = null;
        if (pushType == null) {
            pushType = "";
        }
        switch (pushType) {
            case "2":
            case "4":
            case "5":
            case "6":
            case "16":
                target = new Intent(activity, CouponDetailActivity.class);
                target.putExtra("key_coupon_id", objectId);
                break;
            case "1":
            case "3":
            case "8":
            case "9":
            case "10":
            case "11":
            case "19":
            case "20":
                target = new Intent(activity, MatchDetailActivity.class);
                target.putExtra("matchId", objectId);
                target.putExtra("liveOdds", false);
                break;
            case "7":
                target = new Intent(activity, ProfileActivity.class);
                target.putExtra("userId", objectId);
                break;
            case "17":
                home.putExtra("key_banko_match", true);
                break;
            case "18":
                home.putExtra("to_banko_coupons", true);
                break;
            case "21":
                home.putExtra("to_risk_coupons", true);
                break;
            case "22":
                home.putExtra("to_won_bomb_coupons", true);
                break;
            case "23":
                home.putExtra("to_golden_double_coupons", true);
                break;
            default:
                // "12" money update, "99" general and anything unknown: the home screen.
                break;
        }
        if (target == null) {
            activity.startActivity(home);
        } else {
            activity.startActivities(new Intent[]{home, target});
        }
        if (fromSplash) {
            activity.finish();
        }
    }
}

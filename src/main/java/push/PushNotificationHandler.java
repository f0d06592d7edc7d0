package push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.CouponDetailActivity;
import com.company.betswall.MatchDetailActivity;
import com.company.betswall.ProfileActivity;
import com.company.betswall.beans.classes.Notification;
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
            case Notification.TYPE_COUPON_WON:
            case Notification.TYPE_COUPON_LIKE:
            case Notification.TYPE_COUPON_SHARE:
            case Notification.TYPE_COUPON_COMMENT:
            case Notification.TYPE_PREVIOUS_COMMENT:
                target = new Intent(activity, CouponDetailActivity.class);
                target.putExtra("key_coupon_id", objectId);
                break;
            case Notification.TYPE_MATCH_FINISH:
            case Notification.TYPE_GOAL:
            case Notification.TYPE_MATCH_STARTED:
            case Notification.TYPE_MATCH_HALF_TIME:
            case Notification.TYPE_MATCH_SECOND_PERIOD_STARTED:
            case Notification.TYPE_MATCH_RED_CARD:
            case Notification.TYPE_MISSED_PENALTY:
            case Notification.TYPE_GOAL_DISALLOWED:
                target = new Intent(activity, MatchDetailActivity.class);
                target.putExtra("matchId", objectId);
                target.putExtra("liveOdds", false);
                break;
            case Notification.TYPE_USER_FOLLOW:
                target = new Intent(activity, ProfileActivity.class);
                target.putExtra("userId", objectId);
                break;
            case Notification.TYPE_BETTING_TIPS_OF_BW:
                home.putExtra("key_banko_match", true);
                break;
            case Notification.TYPE_COUPONS_OF_BW:
                home.putExtra("to_banko_coupons", true);
                break;
            case Notification.TYPE_RISK_COUPONS:
                home.putExtra("to_risk_coupons", true);
                break;
            case Notification.TYPE_WON_BOMB_COUPONS:
                home.putExtra("to_won_bomb_coupons", true);
                break;
            case Notification.TYPE_GOLDEN_DOUBLE_COUPONS:
                home.putExtra("to_golden_double_coupons", true);
                break;
            default:
                // TYPE_MONEY_UPDATE, TYPE_GENERAL and anything unknown: the home screen.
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

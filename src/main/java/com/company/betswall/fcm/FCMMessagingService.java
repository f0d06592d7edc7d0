/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a system notification, and
 * stores refreshed registration tokens in NotifyPrefs. onMessageReceived collects title, body,
 * push type and object id. It reads the notification payload first and then the data payload,
 * whose keys override what was found before, and passes the result to showNotification.
 * showNotification builds the tap intent through PushNotificationHandler and picks a sound by push
 * type. It then posts the notification on a channel whose id is the push type, creating that
 * channel on Android 8.0 and later.
 */
package com.company.betswall.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import prefs.NotifyPrefs;
import push.PushNotificationHandler;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.beans.classes.Notification;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class FCMMessagingService extends FirebaseMessagingService {
    public static final String TAG = "FCMMessagingService";

    public FCMMessagingService() {

    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // "99" stays when the message has no data payload or no "pushType" key. A data payload
        // overwrites it with its "pushType" value when it has one.
        String pushType = Notification.TYPE_GENERAL;
        String message = null;
        String title = null;
        String sound = null;
        String objectId = null;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            BetsWallApplication.logWarning(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // A non-empty title keeps the title and body exactly as sent.
            if (!TextUtils.isEmpty(remoteMessage.getNotification().getTitle())) {
                title = remoteMessage.getNotification().getTitle();
                message = remoteMessage.getNotification().getBody();
            } else if (remoteMessage.getNotification().getBody().contains("\n")) {
                // Without a title, the first line of the body is used as the title
                String[] parts = remoteMessage.getNotification().getBody().split("\n", -1);
                // Only the first two lines are used, so "Goal\nTeam A 1-0\nMinute 12" gives title
                // "Goal" and message "Team A 1-0". The limit -1 keeps trailing empty strings, so a
                // body ending in a newline still yields a parts[1], which is empty.
                title = parts[0];
                message = parts[1];
            } else {
                // With no title and a single line, the notification gets only a body.
                message = remoteMessage.getNotification().getBody();
            }
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            BetsWallApplication.logWarning(TAG, "Message data payload: " + remoteMessage.getData());
            // Data keys override the notification payload only when present, so a data message
            // without "title" keeps the title found above.
            if (remoteMessage.getData().containsKey("title")) {
                title = remoteMessage.getData().get("title");
            }
            if (remoteMessage.getData().containsKey("body")) {
                message = remoteMessage.getData().get("body");
            }
            // objectId and sound are read unconditionally and become null when the key is absent.
            objectId = remoteMessage.getData().get("objectId");
            if (remoteMessage.getData().containsKey("pushType")) {
                pushType = remoteMessage.getData().get("pushType");
            }
            sound = remoteMessage.getData().get("sound");
        }

        showNotification(title, message, sound, pushType, objectId);
    }

    /**
     * Called when the registration token is refreshed.
     */
    @Override
    public void onNewToken(String token) {
        BetsWallApplication.logWarning(TAG, "Refreshed token");

        // The new token is stored and its sent flag is cleared, so code reading NotifyPrefs sees
        // this token as not yet sent.
        NotifyPrefs.setToken(this, token);
        NotifyPrefs.setTokenSent(this, false);
    }

    public final void showNotification(String msgTitle, String msgBody, String sound, String pushType, String objectId) {
        int SDK_INT = Build.VERSION.SDK_INT;
        // The current milliseconds, truncated to int, serve as the PendingIntent request code.
        // Each notification therefore gets its own PendingIntent, and FLAG_UPDATE_CURRENT does not
        // rewrite the extras of an earlier one with the same code.
        int time = (int) System.currentTimeMillis();
        // The notification id falls in 0..999, and posting with an id that is already on screen
        // updates that notification rather than adding a new one.
        int notifId = new Random().nextInt(1000);

        Intent ourIntent = PushNotificationHandler.buildIntent(getApplicationContext(), pushType, objectId);

        // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target activity and removes
        // the activities above it, instead of stacking a new copy.
        ourIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;
        // From Android 12 on, a PendingIntent must declare its mutability, so FLAG_MUTABLE is
        // added there; older versions need no such flag.
        if (SDK_INT >= android.os.Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, time, ourIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, time, ourIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // The default notification sound is used unless the push is a goal or a match-state push,
        // which get a bundled raw resource instead.
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (Notification.TYPE_GOAL.equals(pushType)) {
            uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.goal);
        } else if (Notification.TYPE_MATCH_STARTED.equals(pushType) || Notification.TYPE_MATCH_HALF_TIME.equals(pushType) || Notification.TYPE_MATCH_SECOND_PERIOD_STARTED.equals(pushType)) {
            uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.whistle);
        } else if (Notification.TYPE_MATCH_FINISH.equals(pushType)) {
            uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.whistle2);
        }

        // The push type doubles as the channel id, so each type has its own channel with its own
        // importance and sound. Coupon won and coupon like pushes are posted silent.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, pushType)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setContentTitle(msgTitle)
                .setContentText(msgBody)
                .setAutoCancel(true)
                .setSound(uri)
                .setChannelId(pushType)
                .setSilent(Notification.TYPE_COUPON_WON.equals(pushType) || Notification.TYPE_COUPON_LIKE.equals(pushType))
                .setContentIntent(pendingIntent);
        NotificationManager mNotificationManager = getSystemService(NotificationManager.class);
        // Channels exist only from Android 8.0. Creating a channel whose id already exists keeps
        // that channel's importance and sound, so changing them here does not affect a channel
        // already created on a device.
        if (SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel;
            // Coupon and follow types get low importance, which plays no sound, and every other
            // type gets high importance. The channel's visible name is looked up by push type in
            // the getCompName map.
            if (Notification.TYPE_COUPON_WON.equals(pushType) || Notification.TYPE_COUPON_LIKE.equals(pushType) || Notification.TYPE_COUPON_SHARE.equals(pushType) || Notification.TYPE_COUPON_COMMENT.equals(pushType) || Notification.TYPE_USER_FOLLOW.equals(pushType)) {
                channel = new NotificationChannel(pushType, Notification.Companion.getCompName().get(pushType), NotificationManager.IMPORTANCE_LOW);

            } else {
                channel = new NotificationChannel(pushType, Notification.Companion.getCompName().get(pushType), NotificationManager.IMPORTANCE_HIGH);
            }
            channel.setShowBadge(true);
            channel.setSound(uri, null);
            mNotificationManager.createNotificationChannel(channel);
        }
        mNotificationManager.notify(notifId, builder.build());
    }
}

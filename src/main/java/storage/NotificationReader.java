package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ids of the notifications the user has seen in the list, kept as one comma-terminated string
 * such as "7,9," so that a reader can look for "id,".
 */
public class NotificationReader {

    private static final String PREFS = "notification_reader";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void markAsRead(Context context, String commaTerminatedIds) {
        prefs(context).edit().putString("clickedIds", commaTerminatedIds).apply();
    }

    public static String getClickedNotificationIds(Context context) {
        return prefs(context).getString("clickedIds", "");
    }
}

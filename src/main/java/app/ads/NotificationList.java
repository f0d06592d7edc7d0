/*
 * Wraps a notification list that getNotifications recreates when null, and marks one entry read by
 * position.
 */
package app.ads;

import com.company.betswall.beans.classes.Notification;

import java.util.ArrayList;

public class NotificationList {
    public ArrayList<Notification> notifications = new ArrayList<>();

    public ArrayList<Notification> getNotifications() {
        if (notifications == null)
            notifications = new ArrayList<>();
        return notifications;
    }

    public void markRead(int position) {
        // Positions at or past the end are ignored.
        if (notifications != null && notifications.size() > position)
            notifications.get(position).setRead(true);
    }
}

/*
 * Shows Notification objects in a list, one row each with a picture, time and message. getView
 * reuses rows through a ViewHolder stored in the view tag and fills the time, the read-state
 * background and a circular profile picture. It then calls bindMessage, which both builds the
 * message text and sets the row's click action. Follow notifications open ProfileActivity through
 * openProfile; every other type is handed to the OnNotificationClickListener.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.ProfileActivity;
import com.company.betswall.beans.classes.Notification;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import com.company.betswall.R;
import app.ads.CircleTransformation;
import app.network.MediaHost;
import formatting.DateFormatter;

public class NotificationAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    /**
     * Raw list whose elements are cast to Notification in getView.
     */
    public ArrayList notifications;
    public final Context context;
    public final OnNotificationClickListener listener;

    public interface OnNotificationClickListener {
        void onNotificationSelected(Notification notification);
    }

    public NotificationAdapter(Context c, ArrayList notifications, OnNotificationClickListener l) {
        this.context = c;
        inflater = LayoutInflater.from(context);
        this.notifications = notifications;
        this.listener = l;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int i) {
        return notifications.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row brings its ViewHolder in the tag, so lookups by id happen only when a new
        // row is inflated.
        View v = view;
        ViewHolder holder;
        if (v == null) {
            v = (ViewGroup) inflater.inflate(R.layout.notification_list_row, null, false);

            holder = new ViewHolder();
            holder.messageText = (TextView) v.findViewById(R.id.notificationMessageTV);
            holder.timeText = (TextView) v.findViewById(R.id.notificationTimeTV);
            holder.pictureImage = (ImageView) v.findViewById(R.id.userPicImg);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final Notification notification = (Notification) notifications.get(position);
        if (notification != null) {

            // A null or empty send date blanks the time, so a recycled row does not keep another
            // notification's time.
            if (notification.getSendDate() != null && !notification.getSendDate().equals("")) {
                holder.timeText.setText(DateFormatter.formatTime(notification.getSendDate()));
            } else {
                holder.timeText.setText("");
            }

            if (!notification.isRead()) {
                v.setBackgroundColor(context.getResources().getColor(R.color.notificationUnReadColor)); // unread
            } else {
                v.setBackgroundColor(context.getResources().getColor(R.color.transparentColor)); // read
            }

            String userId = "";
            // The picture is of the related user when one is set, otherwise of the notification's
            // own user id.
            if (!TextUtils.isEmpty(notification.getRelatedUserId())) {
                userId = notification.getRelatedUserId();
            } else {
                userId = notification.getUserId();
            }

            try {
                // The image path is the media host followed by /images/profile/, the chosen user
                // id and .png; user_male is shown while loading and when the load fails, and any
                // exception thrown while building the request is only printed.
                RequestCreator creator = Picasso
                        .get()
                        .load(MediaHost.of("https://api.media.example") + "/images/profile/" + userId + ".png")
                        .error(R.drawable.user_male);
                float density = BetsWallApplication.displayMetrics.density;
                // The bitmap is resized to a 100 dp square in pixels before the circle crop, e.g.
                // density 2.0 gives 200 x 200.
                creator
                        .resize((int) (density * 100.0F), (int) (density * 100.0F))
                        .transform(new CircleTransformation())
                        .placeholder(R.drawable.user_male)
                        .into(holder.pictureImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String description = "";

            description = bindMessage(notification, v);

            holder.messageText.setText(description);

        }
        return v;
    }


    /**
     * Returns the server-supplied description when it is non-empty. Otherwise it formats a
     * localized string by push type, using expr1 for money update, comment, like and follow and
     * expr2 for share and won, and returns an empty string for any other type. It also replaces
     * the row's click listener, so it has to run on every bind of a row.
     */
    public String bindMessage(final Notification notification, View rowView) {

        String description = "";

        if (notification.getDescription() != null && !notification.getDescription().equals("")) {
            description = notification.getDescription();
        } else {
            if (notification.getPushType().equals(Notification.TYPE_MONEY_UPDATE)) {
                description = context.getString(R.string.not_money_update, notification.getExpr1());

            } else if (notification.getPushType().equals(Notification.TYPE_COUPON_COMMENT)) {
                description = context.getString(R.string.not_user_comment_coupon, notification.getExpr1());

            } else if (notification.getPushType().equals(Notification.TYPE_COUPON_LIKE)) {
                description = context.getString(R.string.not_user_like_coupon, notification.getExpr1());

            } else if (notification.getPushType().equals(Notification.TYPE_COUPON_SHARE)) {
                description = context.getString(R.string.not_user_share_coupon, notification.getExpr2());

            } else if (notification.getPushType().equals(Notification.TYPE_COUPON_WON)) {
                description = String.format(context.getString(R.string.not_coupon_won), notification.getExpr2());
            } else if (notification.getPushType().equals(Notification.TYPE_USER_FOLLOW)) {
                description = context.getString(R.string.not_user_followed, notification.getExpr1());
            }
        }

        // follow notifications open the profile, all others go to the listener
        if (notification.getPushType().equals(Notification.TYPE_USER_FOLLOW)) {
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openProfile(notification, view);
                }
            });
        } else {
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dispatchNotificationClick(notification, view);
                }
            });
        }

        return description;
    }

    public final void openProfile(final Notification n, View view) {
        // An object id equal to "25", compared without case, opens nothing; any other id is passed
        // to ProfileActivity as the userId extra.
        if (!"25".equalsIgnoreCase(n.getObjectId())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("userId", n.getObjectId());
            Intent i = new Intent(context, ProfileActivity.class);
            i.putExtras(bundle);
            startContextActivity(context, i);
        }
    }

    /**
     * Hands the notification to the listener given at construction, if there is one.
     */
    public final void dispatchNotificationClick(Notification n, View view) {
        if (listener != null) {
            listener.onNotificationSelected(n);
        }
    }

    public static class ViewHolder {
        public TextView timeText;
        public TextView messageText;
        public ImageView pictureImage;
    }


    /**
     * Logs a fixed message, then starts the activity from the given context unless the intent is
     * null.
     */
    public static void startContextActivity(Context context, Intent intent){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if(intent == null) return;
        context.startActivity(intent);
    }

}

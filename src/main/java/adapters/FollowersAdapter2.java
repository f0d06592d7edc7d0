/*
 * Backs a list of follower rows. Callers append Follower objects with addItems, and getView binds
 * each one into a recycled row that shows a name, a round avatar and either a follow or an
 * unfollow button. Clicks are not handled here but passed on: each button calls FollowListener
 * with a "1" or "0" flag and both button views, and a tap on the row sends the follower id to the
 * CommentClickListener. The items list is the only shared state, and only addItems grows it,
 * refreshing the list as it does.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.CircleTransformation;
import app.network.MediaHost;

import com.company.betswall.BetsWallApplication;
import com.squareup.picasso.Picasso;

import listeners.CommentClickListener;

import java.util.ArrayList;

import com.company.betswall.R;

import models.Follower;

public class FollowersAdapter2 extends BaseAdapter {

    public final Context context;
    public final LayoutInflater inflater;
    public final boolean showFollowButtons;
    /**
     * Raw list that must hold only Follower objects, because getView and lastCursor cast each
     * element they read.
     */
    public ArrayList items = new ArrayList();
    public FollowListener followListener;
    public CommentClickListener profileNavigator;
    /**
     * Only the value 0 lets a follower with an empty status get the follow button; with any other
     * mode, enabled buttons always show unfollow.
     */
    public final int mode;

    public FollowersAdapter2(
            Context context,
            FollowListener followListener,
            CommentClickListener profileNavigator,
            int mode,
            boolean showFollowButtons) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.profileNavigator = profileNavigator;
        this.followListener = followListener;
        this.mode = mode;
        this.showFollowButtons = showFollowButtons;
    }

    public void addItems(ArrayList items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Gives the id of the last appended follower, or null when nothing has been loaded yet.
     */
    public String lastCursor() {
        if (items != null && !items.isEmpty()) {
            return ((Follower) items.get(items.size() - 1)).getId();
        }

        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // findViewById runs only when a new row is inflated; later binds reuse the views stored in
        // the tag.
        FollowerRowHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.followers_list_row, null);

            holder = new FollowerRowHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.userNameTV);
            holder.followButton = (LinearLayout) convertView.findViewById(R.id.followBtn);
            holder.unfollowButton = (LinearLayout) convertView.findViewById(R.id.breakFollowBtn);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.userPicImg);

            convertView.setTag(holder);
        } else {
            holder = (FollowerRowHolder) convertView.getTag();
        }

        // A null entry returns the row as it is, without rebinding text, image or listeners.
        final Follower follower = (Follower) items.get(position);

        if (follower != null) {
            final FollowerRowHolder rowHolder = holder;
            // When buttons are disabled, their visibility stays as the layout or an earlier bind
            // left it. Example: mode 0 with status "" shows follow, while mode 0 with status "x",
            // or mode 1 with any status, shows unfollow.
            if (this.showFollowButtons) {
                if (mode == 0 && TextUtils.isEmpty(follower.getStatus())) {
                    holder.unfollowButton.setVisibility(View.GONE);
                    holder.followButton.setVisibility(View.VISIBLE);
                } else {
                    holder.followButton.setVisibility(View.GONE);
                    holder.unfollowButton.setVisibility(View.VISIBLE);
                }
            }


            if (follower.getName() != null) {
                holder.nameView.setText(follower.getName());
            } else {
                holder.nameView.setText("");
            }

            // The avatar address is the media host plus the follower id, so id 42 ends in
            // "/images/profile/42.png".
            String profileUrl = MediaHost.of("https://cdn.example") + "/images/profile/" + follower.getId() + ".png";
            try {
                // The image is 100 dp converted to pixels, so density 2.0 requests 200 by 200. The
                // male default image shows while loading and on error, and any exception from
                // setting up the request is only printed.
                Picasso.get()
                        .load(profileUrl)
                        .resize((int) (100 * BetsWallApplication.displayMetrics.density), (int) (100 * BetsWallApplication.displayMetrics.density))
                        .placeholder(R.drawable.user_male)
                        .error(R.drawable.user_male)
                        .transform(new CircleTransformation())
                        .into(holder.avatarView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Listeners are set on every bind, because a recycled row would otherwise keep a
            // closure over the follower it showed before.
            holder.followButton.setOnClickListener(v -> FollowersAdapter2.this.onFollowClicked(follower, rowHolder, v));

            rowHolder.unfollowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons are handed over so the listener can swap their visibility after
                    // the change.
                    FollowersAdapter2.this.followListener.onFollowChanged(follower.getName(), follower.getId(), "0", rowHolder.followButton, rowHolder.unfollowButton);
                }
            });
            convertView.setOnClickListener(v -> FollowersAdapter2.this.onItemClicked(follower, v));
        }
        return convertView;
    }

    public final void onItemClicked(Follower follower, View view) {
        this.profileNavigator.onUserClick(follower.getId());
    }

    public final void onFollowClicked(Follower follower, FollowerRowHolder holder, View view) {
        followListener.onFollowChanged(follower.getName(), follower.getId(), "1", holder.followButton, holder.unfollowButton);
    }

    public interface FollowListener {
        void onFollowChanged(String userName, String userId, String follow, LinearLayout followButton, LinearLayout breakFollowButton);
    }

    public static class FollowerRowHolder {
        public TextView nameView;
        public ImageView avatarView;
        public LinearLayout followButton;
        public LinearLayout unfollowButton;
    }

}

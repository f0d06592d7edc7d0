/*
 * Fills a list of follower rows from Follower2 entries, each inflated from the search row layout
 * with its child views cached in a ViewHolder tag so recycled rows skip the lookups. Rows of type
 * "1" are users: they show a profile picture fetched by URL plus circular team and country badges,
 * and a click goes to the CommentClickListener. Every other type hides the badges, loads a bundled
 * drawable as the main picture and opens StandingsTeamDetailActivity on click. Pictures load
 * through Picasso, scaled to 60 dp and cut to a circle.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.standing.StandingsTeamDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import listeners.CommentClickListener;

import com.company.betswall.R;

import model.Follower2;

import app.ads.CircleTransformation;
import app.network.MediaHost;

public class FollowersAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The caller's list is stored, not copied, so addItems appends to that same list and the
     * caller sees the new entries as well.
     */
    private ArrayList items;
    private final CommentClickListener commentClickListener;

    public FollowersAdapter(Context context, ArrayList items, CommentClickListener commentClickListener) {
        this.items = items;
        this.context = context;
        this.commentClickListener = commentClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends a page of entries and redraws; elements are cast to Follower2 only when shown, so a
     * wrong element type fails in getView rather than here.
     */
    public void addItems(ArrayList items){
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Follower2 getItem(int position) {
        return (Follower2)items.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is none to recycle; otherwise the holder in its tag
        // gives the cached child views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_row, null);
            holder = new ViewHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.nameTV);
            holder.followersCountView = (TextView)convertView.findViewById(R.id.fanFollowersCountTV);
            holder.fanImage = (ImageView)convertView.findViewById(R.id.searchImg);
            holder.teamImage = (ImageView)convertView.findViewById(R.id.teamImage);
            holder.countryImage = (ImageView)convertView.findViewById(R.id.countryImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Follower2 follower = (Follower2) items.get(position);
        if (follower != null) {
            String picUrl = "";
            // Type "1" marks a user; any other value, "2" included, takes the team branch below.
            if (follower.getType().equals("1")) {
                //User
                picUrl = MediaHost.of("https://media.example") + "/images/profile/" + follower.getImage();
                // A recycled row may come from the team branch, which hides the badges, so each
                // branch sets their visibility again.
                holder.countryImage.setVisibility(View.VISIBLE);
                holder.teamImage.setVisibility(View.VISIBLE);

                if (follower.getFollowersCount() != null)
                    holder.followersCountView.setText(follower.getFollowersCount() + " " + context.getString(R.string.follower));
                else
                    holder.followersCountView.setText("");
                // getIdentifier returns 0 when no drawable has the derived name, and Picasso
                // rejects a zero resource id with an exception, so a missing badge lands in the
                // catch. Sizes are in dp: at density 2.0 each badge is resized to 120 by 120
                // pixels.
                try {
                    Picasso.get().load(context.getResources()
                            .getIdentifier(SearchAdapter.getImageResourceName(follower.getTeamImage(), context), "drawable"  , context.getPackageName()))
                            .resize((int)(60 * BetsWallApplication.displayMetrics.density),(int)(60 * BetsWallApplication.displayMetrics.density))
                            .transform(new CircleTransformation())
                            .into(holder.teamImage);

                    Picasso.get().load(context.getResources()
                            .getIdentifier(SearchAdapter2.toResourceName(follower.getCountryImage()), "drawable"  , context.getPackageName()))
                            .resize((int)(60 * BetsWallApplication.displayMetrics.density),(int)(60 * BetsWallApplication.displayMetrics.density))
                            .transform(new CircleTransformation())
                            .into(holder.countryImage);
                } catch (Exception e) {
                    // If either badge lookup throws, the country badge request is cancelled and
                    // its image cleared, so a recycled row does not keep the previous row's
                    // country; the team badge is left as it was.
                    e.printStackTrace();
                    Picasso.get().cancelRequest(holder.countryImage);
                    holder.countryImage.setImageDrawable(null);
                }

                // Clearing the listener matters: without it a recycled row would keep the click
                // action of the entry it showed before.
                if (follower.getId() != null) {
                    convertView.setOnClickListener(v -> onTeamClicked(follower, v));
                } else {
                    convertView.setOnClickListener(null);
                }

                // The picture URL is the media host plus the profile path and image name; the male
                // placeholder shows while loading and stays if the request fails.
                Picasso.get().load(picUrl)
                        .resize((int)(60 * BetsWallApplication.displayMetrics.density),(int)(60 * BetsWallApplication.displayMetrics.density))
                        .error(R.drawable.user_male)
                        .transform(new CircleTransformation())
                        .placeholder(R.drawable.user_male)
                        .into(holder.fanImage);

            } else {
                //Team or other non-user entry
                holder.countryImage.setVisibility(View.GONE);
                holder.teamImage.setVisibility(View.GONE);

                if(follower.getFollowersCount() != null)
                    holder.followersCountView.setText(follower.getFollowersCount() + " " + context.getString(R.string.fan));
                else
                    holder.followersCountView.setText("");
                try {
                    // Type "2" names its drawable through SearchAdapter.getImageResourceName;
                    // other types use SearchAdapter2.toResourceName, where "Côte d'Ivoire.png"
                    // becomes r_cote_d_ivoire.
                    if (follower.getType().equals("2")) {
                        Picasso.get().load(context.getResources()
                                .getIdentifier(SearchAdapter.getImageResourceName(follower.getImage(), context), "drawable"  , context.getPackageName()))
                                .resize((int)(60 * BetsWallApplication.displayMetrics.density),(int)(60 * BetsWallApplication.displayMetrics.density)).transform(new CircleTransformation())
                                .into(holder.fanImage);
                    } else {
                        Picasso.get().load(context.getResources()
                                .getIdentifier(SearchAdapter2.toResourceName(follower.getImage()), "drawable"  , context.getPackageName()))
                                .resize((int)(60 * BetsWallApplication.displayMetrics.density),(int)(60 * BetsWallApplication.displayMetrics.density)).transform(new CircleTransformation())
                                .into(holder.fanImage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Picasso.get().cancelRequest(holder.fanImage);
                    holder.fanImage.setImageDrawable(null);
                }

                // Non-user rows always get a fresh listener that opens the team detail screen with
                // the entry's id and name as serializable extras; unlike the user branch it has no
                // null-id check.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        Intent i = new Intent(context, StandingsTeamDetailActivity.class);
                        bundle.putSerializable("teamId", follower.getId());
                        bundle.putSerializable("teamName", follower.getName());
                        i.putExtras(bundle);
                        context.startActivity(i);
                    }
                });
            }

            if (follower.getName() != null)
                holder.nameView.setText(follower.getName());
            else
                holder.nameView.setText("");
        }
        return convertView;
    }

    /**
     * Runs onUserClick only when both the listener and the entry id are non-null.
     */
    private void onTeamClicked(Follower2 follower, View v) {
        if(commentClickListener != null && follower.getId() != null)
            commentClickListener.onUserClick(follower.getId());
    }

    private static class ViewHolder {
        TextView nameView;
        TextView followersCountView;
        ImageView fanImage;
        ImageView teamImage;
        ImageView countryImage;
    }
}

/*
 * Adapts a list of LeagueGroup entries to an AnimatedExpandableListView: each group's header shows
 * its country name, and its League2 entries appear as children. Groups and children are read
 * straight from the groups list by position, and rows are reused through holders stored in their
 * view tags. A tap on a child is forwarded to the LiveMatchListener as onLeagueClick.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.betswall.customcomponent.AnimatedExpandableListView;

import listeners.LiveMatchListener;

import java.util.ArrayList;

import com.company.betswall.R;
import models.League2;
import p1.LeagueGroup;

public class LeagueExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    public final LayoutInflater inflater;
    /**
     * Raw list whose elements are cast to LeagueGroup on every access; an element of another type
     * fails with ClassCastException when it is read.
     */
    public ArrayList groups;
    public final LiveMatchListener listener;

    public LeagueExpandableAdapter(Context c, ArrayList groups, LiveMatchListener l) {
        inflater = LayoutInflater.from(c);
        this.groups = groups;
        this.listener = l;
    }

    @Override
    public League2 getChild(int groupPosition, int childPosition) {
        // Looks up the group by position, then the league by child position within that group's
        // league list.
        return ((LeagueGroup) groups.get(groupPosition)).getLeagues().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, final int childPosition, boolean b, View view, ViewGroup parent) {
        // A recycled row carries its ChildViewHolder in its tag, so findViewById runs only when a
        // new row is inflated.
        View v = view;
        ChildViewHolder holder;

        if (v == null) {
            holder = new ChildViewHolder();
            v = inflater.inflate(R.layout.league_child_item, parent, false);
            holder.titleText = (TextView) v.findViewById(R.id.leagueTitleTV);
            v.setTag(holder);
        } else {
            holder = (ChildViewHolder) v.getTag();
        }

        final League2 league = getChild(groupPosition, childPosition);
        if (league.getName() != null) {
            holder.titleText.setText(league.getName());
        }

        // The listener is set on each bind, so a reused row reports the league it currently shows.
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onChildClick(league,view);
            }
        });
        return v;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // The child count is the size of the group's league list, which getChild indexes with the
        // same positions.
        return ((LeagueGroup) groups.get(groupPosition)).getLeagues().size();
    }

    @Override
    public LeagueGroup getGroup(int groupPosition) {
        return (LeagueGroup) groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup parent) {
        View v = view;
        GroupViewHolder holder;

        LeagueGroup group = getGroup(groupPosition);
        if (v == null) {
            holder = new GroupViewHolder();
            v = inflater.inflate(R.layout.league_parent_item, parent, false);
            holder.titleText = (TextView) v.findViewById(R.id.countryTitleTV);
            holder.flagImage = (ImageView) v.findViewById(R.id.countryImg);
            v.setTag(holder);
        } else {
            holder = (GroupViewHolder) v.getTag();
        }

        if (group.getCountryName() != null) {
            holder.titleText.setText(group.getCountryName());
        }
        return v;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    public static class GroupViewHolder {
        public TextView titleText;
        public ImageView flagImage;
    }

    public static class ChildViewHolder {
        public TextView titleText;
    }

    /**
     * Does nothing when no listener was given or the league is null.
     */
    public final void onChildClick(League2 league, View view) {
        if(listener != null && league != null) {
            listener.onLeagueClick(league);
        }
    }
}

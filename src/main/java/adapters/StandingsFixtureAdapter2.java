/*
 * Lists Fixture rows in a sticky-header list that uses a single empty header, since every header
 * id is 0. getView fills each row with the formatted date, team names cut to 12 characters, a
 * score or "vs", and alternating background colours. A tap on a row builds an intent for
 * MatchDetailActivity carrying the fixture's matchId and starts it through launchActivity.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.company.betswall.MatchDetailActivity;
import com.company.betswall.beans.classes.Fixture;
import com.company.betswall.customcomponent.RobotoRegularTextView;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;

import com.company.betswall.R;

import formatting.DateFormatter;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Fikstür bilgileri için liste adaptörü.
 */
public class StandingsFixtureAdapter2 extends BaseAdapter implements StickyListHeadersAdapter {
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Held as passed, so the caller's list is the one read by position.
     */
    public final ArrayList<Fixture> fixtures;

    public StandingsFixtureAdapter2(Context context, ArrayList<Fixture> fixtures) {
        this.context = context;
        this.inflater = LayoutInflater.from( context );
        this.fixtures = fixtures;
    }

    private String shortenName(String teamName) {
        String rv;
        // Names longer than 12 characters keep their first 12 and get a trailing dot, so a
        // 15-character name becomes 13 characters. A name of exactly 12 characters is unchanged.
        if (teamName.length() > 12)
            rv = teamName.substring( 0, 12 ) + ".";
        else
            rv = teamName;
        return rv;
    }

    public final void openMatchDetail(Fixture f, View v) {
        Bundle args;
        Intent intent;

        args = new Bundle();
        // The match id is stored as a Serializable under the key "matchId", and the whole bundle
        // is then added to the intent's extras.
        args.putSerializable( "matchId", f.getMatchId() );

        intent = new Intent( context, MatchDetailActivity.class );
        intent.putExtras( args );
        launchActivity( context, intent );
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        FixtureItemHolder holder;

        if (convertView == null) {
            holder = new FixtureItemHolder();
            // The header is an empty layout; the holder stored in its tag has no views set.
            convertView = inflater.inflate( R.layout.layout_empty, parent, false );
            convertView.setTag( holder );
        } else {
            holder = (FixtureItemHolder) convertView.getTag();
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Every row shares header id 0, so the whole list sits under one header.
        return 0;
    }

    @Override
    public int getCount() {
        return fixtures.size();
    }

    @Override
    public Object getItem(int position) {
        return fixtures.get( position );
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FixtureItemHolder holder;
        final Fixture fItem = fixtures.get( position );

        if (convertView == null) {
            holder = new FixtureItemHolder();
            convertView = inflater.inflate( R.layout.standings_match_fixture_item, parent, false );
            holder.rowLayout = (RelativeLayout) convertView.findViewById( R.id.standings_match_fixture_item_layout );
            holder.dateView = (RobotoRegularTextView) convertView.findViewById( R.id.standings_match_fixture_item_date );
            holder.homeView = (RobotoRegularTextView) convertView.findViewById( R.id.standings_match_fixture_item_home );
            holder.scoreView = (RobotoRegularTextView) convertView.findViewById( R.id.standings_match_fixture_item_score );
            holder.awayView = (RobotoRegularTextView) convertView.findViewById( R.id.standings_match_fixture_item_away );
            convertView.setTag( holder );
        } else {
            holder = (FixtureItemHolder) convertView.getTag();
        }


        holder.dateView.setText( DateFormatter.formatDate( fItem.getMatchDate() ) );
        holder.homeView.setText( shortenName( fItem.getHomeTeamName() ) );
        holder.awayView.setText( shortenName( fItem.getAwayTeamName() ) );

        // Odd rows are white and even rows are light green.
        if (position % 2 != 0) {
            holder.rowLayout.setBackgroundColor( convertView.getResources().getColor( R.color.white ) );
        } else {
            holder.rowLayout.setBackgroundColor( convertView.getResources().getColor( R.color.lighterGreenPointTableColor ) );
        }

        // A type of "0", compared ignoring case, shows "vs"; any other type shows the home and
        // away scores joined by " - ".
        if (fItem.getType().equalsIgnoreCase( "0" )) {
            holder.scoreView.setText( "vs" );
        } else {
            holder.scoreView.setText( fItem.getHomeTeamScore() + " - " + fItem.getAwayTeamScore() );
        }

        // The listener is set on the row layout and captures this position's fixture, so it is
        // replaced on each bind.
        holder.rowLayout.setOnClickListener((view -> {openMatchDetail( fItem, view );
        }));

        return convertView;
    }

    // Logs the call through SafeDK and skips a null intent.
    public static void launchActivity(Context context, Intent intent) {
        Logger.d( "SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V" );
        if (intent == null) {
            return;
        }
        context.startActivity( intent );
    }

    public class FixtureItemHolder {
        public RelativeLayout rowLayout;
        public RobotoRegularTextView dateView;
        public RobotoRegularTextView homeView;
        public RobotoRegularTextView scoreView;
        public RobotoRegularTextView awayView;
    }
}

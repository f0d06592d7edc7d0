/*
 * Shows matches from several FixtureDate groups as one date-sorted list whose sticky headers show
 * each match date. The constructor copies every group's non-null fixtures into its own list and
 * sorts it, and rows and headers are then read from that list by position. getHeaderId turns the
 * date into a number, and neighbouring rows with equal numbers share one header drawn by
 * getHeaderView. Tapping a row passes the match id and live flag to the ClickHandler.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import listeners.ClickHandler;

import java.util.ArrayList;
import java.util.Collections;

import com.company.betswall.R;

import models.FixtureDate;
import models.Match;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import formatting.DateFormatter;

public class GroupedFixtureAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    public final Context context;
    public final LayoutInflater inflater;
    public final ClickHandler clickListener;

    /**
     * Flattened, sorted copy of the groups' matches. Sorting it does not reorder the lists inside
     * the FixtureDate objects.
     */
    public final ArrayList<Match> fixtures;

    public GroupedFixtureAdapter(Context context, ArrayList<FixtureDate> items, ClickHandler clickListener) {
        this.context = context;
        inflater = LayoutInflater.from( context );
        this.clickListener = clickListener;
        this.fixtures = new ArrayList<Match>();
        for (int i = 0; i < items.size(); i++) {
            if ((items.get( i ).getFixtures()) != null) {
                fixtures.addAll( items.get( i ).getFixtures() );
            }
        }

        // Sorting is needed because the sticky list groups only neighbouring rows with the same
        // header id; unsorted dates would split one date under several headers.
        Collections.sort( fixtures, Match.BY_DATE.get() );
    }

    public final boolean isFinished(Match fixture) {
        // Status "2" counts as finished; only then are scores shown instead of "vs".
        return fixture.getStatus().equals( "2" );
    }

    @Override
    public long getHeaderId(int position) {
        // Dots are removed and the rest is parsed as an int, so "1.2.3" gives 123. A null match or
        // date, a non-digit, or a value above 2147483647 leaves the id at 0, and all such rows
        // share one header.
        long headerId = 0;
        try {
            if (fixtures.get( position ) != null && fixtures.get( position ).getDate() != null)
                headerId = Integer.parseInt( stripDots( fixtures.get( position ).getDate() ) );
        } catch (NumberFormatException ex) {
            // A date that is not numeric keeps header id 0.
        }

        return headerId;
    }

    public final String stripDots(String date) {
        return date.replaceAll( "\\.", "" );
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        // Views are reused through a holder stored in the view tag, so findViewById runs only when
        // a view is first inflated.
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = inflater.inflate( R.layout.fixture_header_item, parent, false );
            holder.dateView = (TextView) convertView.findViewById( R.id.dateTV );
            convertView.setTag( holder );
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        Match match = fixtures.get( position );
        if (match != null && match.getDate() != null) {

            holder.dateView.setText( DateFormatter.formatDate( match.getDate() ) );
        }

        return convertView;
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
        FixtureRowHolder holder;
        if (convertView == null) {
            holder = new FixtureRowHolder();
            convertView = inflater.inflate( R.layout.fixture_row, parent, false );
            holder.timeView = (TextView) convertView.findViewById( R.id.timeTV );
            holder.homeView = (TextView) convertView.findViewById( R.id.homeTeamTV );
            holder.awayView = (TextView) convertView.findViewById( R.id.awayTeamTV );
            holder.resultView = (TextView) convertView.findViewById( R.id.resultTV );
            holder.rowLayout = (LinearLayout) convertView.findViewById( R.id.fixtureItemLL );
            convertView.setTag( holder );
        } else {
            holder = (FixtureRowHolder) convertView.getTag();
        }

        // Even rows get the dark gray. Odd rows clear the background so that a recycled even-row
        // view does not keep its gray.
        if (position % 2 == 0) {
            holder.rowLayout.setBackgroundColor( context.getResources().getColor( R.color.rankingDarkGrayColor ) );
        } else {
            holder.rowLayout.setBackgroundResource( 0 );
        }

        final Match match = fixtures.get( position );
        if (match != null) {
            if (match.getTime() != null)
                holder.timeView.setText( match.getTime() );
            if (match.getHomeTeamName() != null)
                holder.homeView.setText( match.getHomeTeamName() );
            if (match.getAwayTeamName() != null)
                holder.awayView.setText( match.getAwayTeamName() );
            if (isFinished( match ) && match.getHomeScore() != null && match.getAwayScore() != null) {
                holder.resultView.setText( match.getHomeScore() + " - " + match.getAwayScore() );
            } else {
                holder.resultView.setText( "vs" );
            }

            // The lambda captures this row's match, so the listener is replaced on each bind.
            convertView.setOnClickListener((view -> {onRowClicked( match, view );
            }));
        }

        return convertView;
    }

    public final void onRowClicked(Match match, View view) {
        // With a null ClickHandler, taps do nothing.
        if (clickListener != null)
            clickListener.onMatchClick( match.getMatchId(), match.isLive() );
    }

    public class FixtureRowHolder {
        public TextView timeView;
        public TextView awayView;
        public TextView homeView;
        public TextView resultView;
        public LinearLayout rowLayout;
    }

    public class HeaderHolder {
        public TextView dateView;
    }
}

/*
 * Feeds a sticky-header list with one team's fixtures. Each row shows the date, shortened team
 * names, and either "vs" or the score with a win, draw or loss badge judged from the side of
 * teamId. getHeaderId groups rows by league id, and getHeaderView draws that league's name and an
 * icon looked up by drawable name. Row taps open MatchDetailActivity with the match id, and header
 * taps go to the LiveMatchListener with the league's id, name and category.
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
import android.widget.RelativeLayout;

import app.ads.CircleTransformation;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.MatchDetailActivity;
import com.company.betswall.beans.classes.Fixture;
import com.company.betswall.customcomponent.RobotoMediumTextView;
import com.company.betswall.customcomponent.RobotoRegularTextView;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Picasso;

import listeners.LiveMatchListener;

import java.util.ArrayList;

import com.company.betswall.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import formatting.DateFormatter;

public class StandingsFixturesAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    public final String teamId;
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Kept as passed in, and every element must be a Fixture.
     */
    public final ArrayList fixtures;
    public final LiveMatchListener navigator;

    public StandingsFixturesAdapter(Context context, String teamId, ArrayList fixtures, LiveMatchListener navigator) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.teamId = teamId;
        this.fixtures = fixtures;
        this.navigator = navigator;
    }

    @Override
    public int getCount() {
        return fixtures.size();
    }

    @Override
    public Object getItem(int position) {
        return fixtures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Fixture fixture = (Fixture) fixtures.get(position);
        FixtureRowHolder holder;
        if (convertView == null) {
            holder = new FixtureRowHolder();

            // Inflating against the parent with false applies the parent's layout params without
            // attaching the row yet.
            convertView = inflater.inflate(R.layout.standings_team_fixture_item, parent, false);

            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.standings_team_fixture_item_layout);
            holder.resultLayout = (RelativeLayout) convertView.findViewById(R.id.standings_team_fixture_item_result_layout);
            holder.resultView = convertView.findViewById(R.id.standings_team_fixture_item_result);
            holder.resultTextView = (RobotoMediumTextView) convertView.findViewById(R.id.standings_team_fixture_item_result_text);
            holder.dateView = (RobotoRegularTextView) convertView.findViewById(R.id.standings_team_fixture_item_date);
            holder.homeTeamView = (RobotoRegularTextView) convertView.findViewById(R.id.standings_team_fixture_item_home);
            holder.scoreView = (RobotoRegularTextView) convertView.findViewById(R.id.standings_team_fixture_item_score);
            holder.awayTeamView = (RobotoRegularTextView) convertView.findViewById(R.id.standings_team_fixture_item_away);

            convertView.setTag(holder);
        } else {
            holder = (FixtureRowHolder) convertView.getTag();
        }

        holder.dateView.setText(DateFormatter.format(fixture.getMatchDate()));
        holder.homeTeamView.setText(shortenName(fixture.getHomeTeamName()));
        holder.awayTeamView.setText(shortenName(fixture.getAwayTeamName()));

        // Type "0", compared ignoring case, has no result: the badge area is hidden but keeps its
        // space, and the score slot shows "vs".
        if (fixture.getType().equalsIgnoreCase("0")) {
            holder.resultLayout.setVisibility(View.INVISIBLE);
            holder.scoreView.setText("vs");
        } else {
            holder.resultLayout.setVisibility(View.VISIBLE);
            holder.scoreView.setText(fixture.getHomeTeamScore() + " - " + fixture.getAwayTeamScore());

            // Equal score strings count as a draw before any parsing, so "1" against "1" takes the
            // draw badge.
            if (fixture.getHomeTeamScore().equalsIgnoreCase(fixture.getAwayTeamScore())) {
                holder.resultTextView.setText(context.getString(R.string.b));
                holder.resultView.setBackgroundResource(R.drawable.standing_result_draw);
            } else {
                // Scores are trimmed and parsed as integers, and a non-numeric score throws
                // NumberFormatException. The result is worked out for the home side, then flipped
                // when teamId is not the home team. Example: home 2 and away 1 with teamId on the
                // away side gives true, flipped to false, so the loss badge shows.
                boolean teamWin = (Integer.parseInt(fixture.getHomeTeamScore().trim()) > Integer.parseInt(fixture.getAwayTeamScore().trim()));
                teamWin = fixture.getHomeTeamId().equalsIgnoreCase(teamId) ? teamWin : !teamWin;
                if (teamWin) {
                    holder.resultTextView.setText(context.getString(R.string.g));
                    holder.resultView.setBackgroundResource(R.drawable.standing_result_win);
                } else {
                    holder.resultTextView.setText(context.getString(R.string.m));
                    holder.resultView.setBackgroundResource(R.drawable.standing_result_lost);
                }
            }
        }

        // Rows alternate colours: odd positions are white and even ones light green.
        if (position % 2 != 0) {
            holder.rowLayout.setBackgroundColor(convertView.getResources().getColor(R.color.white));
        } else {
            holder.rowLayout.setBackgroundColor(convertView.getResources().getColor(R.color.lighterGreenPointTableColor));
        }

        // The listener is reset on each bind so a recycled row opens the fixture it now shows.
        holder.rowLayout.setOnClickListener(v -> StandingsFixturesAdapter.this.openMatchDetail(fixture, v));

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The league id must parse as a long, or this throws. The sticky header list shows one
        // header for each run of adjacent rows that share an id.
        return Long.parseLong(((Fixture) fixtures.get(position)).getLeagueId());
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final Fixture fixture = (Fixture) fixtures.get(position);
        HeaderRowHolder holder;
        if (convertView == null) {
            holder = new HeaderRowHolder();
            convertView = inflater.inflate(R.layout.standings_team_fixture_header, parent, false);

            holder.leagueIconView = (ImageView) convertView.findViewById(R.id.standings_team_fixture_header_icon);
            holder.leagueNameView = (RobotoMediumTextView) convertView.findViewById(R.id.standings_team_fixture_header_name);
            holder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.standing_fixture_header_title);

            convertView.setTag(holder);
        } else {
            holder = (HeaderRowHolder) convertView.getTag();
        }

        holder.leagueNameView.setText(fixture.getLeagueName());

        try {
            // The category name becomes a drawable resource name, resolved at runtime by
            // getIdentifier, which returns 0 when no such drawable exists.
            String leagueNameDrawable = SearchAdapter2.toResourceName(fixture.getCategoryName());
            int drawableId = context.getResources().
                    getIdentifier(leagueNameDrawable, "drawable", context.getPackageName());

            // The icon is 25 dp square in pixels, centre-cropped and made round.
            Picasso.get()
                    .load(drawableId)
                    .resize((int) (25 * BetsWallApplication.displayMetrics.density), (int) (25 * BetsWallApplication.displayMetrics.density))
                    .centerCrop()
                    .transform(new CircleTransformation())
                    .into(holder.leagueIconView);
        } catch (Exception e) {
            // On any failure, such as a name that does not resolve, the pending load into the view
            // is cancelled and the icon cleared, so a recycled header does not keep another
            // league's image.
            e.printStackTrace();
            Picasso.get().cancelRequest(holder.leagueIconView);
            holder.leagueIconView.setImageDrawable(null);
        }


        holder.headerLayout.setOnClickListener(v -> StandingsFixturesAdapter.this.openLeague(fixture, v));

        return convertView;
    }

    public final void openLeague(Fixture fixture, View view) {
        // Hands the header's league id, name and category to the navigator; no screen is opened
        // here.
        navigator.onStandingsClick(fixture.getLeagueId(), fixture.getLeagueName(), fixture.getCategoryName());
    }

    private void openMatchDetail(Fixture fixture, View v) {
        // The match id goes into the extras as a Serializable under the key "matchId".
        Bundle data = new Bundle();
        data.putSerializable("matchId", fixture.getMatchId());
        Intent intent = new Intent(context, MatchDetailActivity.class);
        intent.putExtras(data);
        startActivityWithLogging(context, intent);
    }

    private String shortenName(String name) {
        // Names longer than 12 characters keep their first 12 and gain a period, so a 15-character
        // name becomes 13 characters. A null name throws.
        if (name.length() > 12) {
            return name.substring(0, 12) + ".";
        }
        return name;
    }

    // Logs the call through SafeDK before starting the activity
    public static void startActivityWithLogging(Context context, Intent intent) {
        // The log line is written even when the intent is null and nothing is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Non-static inner holder, so each instance keeps a reference to its adapter.
     */
    public class HeaderRowHolder {
        public ImageView leagueIconView;
        public RobotoMediumTextView leagueNameView;
        public RelativeLayout headerLayout;
    }

    /**
     * Row views cached in the tag by getView; resultView is a plain View because only its
     * background changes.
     */
    public class FixtureRowHolder {
        public RobotoMediumTextView resultTextView;
        public RobotoRegularTextView dateView;
        public RobotoRegularTextView homeTeamView;
        public RobotoRegularTextView scoreView;
        public RobotoRegularTextView awayTeamView;
        public View resultView;
        public RelativeLayout rowLayout;
        public RelativeLayout resultLayout;
    }

}

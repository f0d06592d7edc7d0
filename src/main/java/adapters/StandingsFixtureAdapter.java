/*
 * Feeds a sticky-header list that shows a standings table, status rows, upcoming fixtures and
 * finished results as one scrolling list. Each flat position is mapped to its section by
 * subtracting the sizes of the sections before it. getView, getItem, getHeaderId and getHeaderView
 * all repeat that arithmetic, so the four lists must keep their sizes between calls unless the
 * list is refreshed. Team rows open a team detail screen with the season, and fixture and result
 * rows open a match detail screen; both launches go through startActivityLogged. The showForm
 * flag, fixed by the constructor used, chooses between the full points table and the shorter form
 * layout.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.company.betswall.MatchDetailActivity;
import com.company.betswall.beans.classes.Fixture;
import com.company.betswall.beans.classes.Season;
import com.company.betswall.beans.classes.Status;
import com.company.betswall.beans.classes.TeamPointAndForm;
import com.company.betswall.customcomponent.RobotoMediumTextView;
import com.company.betswall.customcomponent.RobotoRegularTextView;
import com.company.betswall.standing.StandingsTeamDetailActivity;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import com.company.betswall.R;
import formatting.DateFormatter;

/**
 * Adapter over one flat list laid out as teams, then statuses, then fixtures, then results; every
 * position lookup below depends on that order. getHeaderView and getHeaderId supply the header view and header group for
 * a position.
 */
public class StandingsFixtureAdapter extends BaseAdapter implements se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Holds TeamPointAndForm rows; getView casts every item in this section to that type.
     */
    public final List teams;
    /**
     * Holds Status rows, which are shown right after the teams.
     */
    public final List statuses;
    /**
     * Holds Fixture objects for upcoming matches, each shown with "vs" instead of a score.
     */
    public final List fixtures;
    /**
     * Holds Fixture objects for played matches, shown last with their home and away scores.
     */
    public final List results;
    /**
     * Ids of teams whose names are drawn bold in the full points layout; a null list just leaves
     * every name at normal weight.
     */
    public final List teamIds;
    /**
     * Passed to the team detail screen so that it opens on the same season.
     */
    public final Season season;

    /**
     * True selects the form layout for team rows and headers; only the five-argument constructor
     * sets it.
     */
    public boolean showForm = false;

    /**
     * Caches the child views of one recycled row; each row holds the points, form, status and
     * fixture layouts at once, and getView shows only the one for its section.
     */
    public class RowViewHolder {
        public LinearLayout rowLayout;
        public LinearLayout pointLayout;
        public LinearLayout pointFormLayout;
        public LinearLayout fixtureLayout;
        public RelativeLayout stageRowLayout;

        public View statusColor;
        public RobotoRegularTextView rankText;
        public RobotoRegularTextView teamText;
        public RobotoRegularTextView playedText;
        public RobotoRegularTextView winText;
        public RobotoRegularTextView drawText;
        public RobotoRegularTextView lostText;
        public RobotoRegularTextView goalsForText;
        public RobotoRegularTextView goalsAgainstText;
        public RobotoRegularTextView goalDiffText;
        public RobotoRegularTextView pointText;

        public View statusColorForm;
        public RobotoRegularTextView rankTextForm;
        public RobotoRegularTextView teamTextForm;
        public RobotoRegularTextView playedTextForm;
        public RobotoRegularTextView pointTextForm;

        public View formBackground1;
        public RobotoMediumTextView formText1;
        public View formBackground2;
        public RobotoMediumTextView formText2;
        public View formBackground3;
        public RobotoMediumTextView formText3;
        public View formBackground4;
        public RobotoMediumTextView formText4;
        public View formBackground5;
        public RobotoMediumTextView formText5;

        public RobotoRegularTextView dateText;
        public RobotoRegularTextView homeText;
        public RobotoRegularTextView scoreText;
        public RobotoRegularTextView awayText;

        public View headerIcon;
        public RobotoMediumTextView headerTextMedium;
    }

    /**
     * Caches the child views of one recycled header so they are looked up only on inflation.
     */
    public class HeaderViewHolder {
        public LinearLayout titleLayout;
        public LinearLayout pointsLayout;
        public LinearLayout pointsFormLayout;
        public RobotoRegularTextView groupNameText;
        public RobotoMediumTextView headerText;
    }

    /**
     * Standings-only variant: fixtures and results are empty lists, so the list holds just teams
     * and statuses. showForm must be set after the delegated constructor runs, because that
     * constructor resets it to false.
     */
    public StandingsFixtureAdapter(Context context, Season season, List teams, List statuses, List teamIds) {
        this(context, season, teams, statuses, new ArrayList<>(),
                new ArrayList<>(), teamIds);
        showForm = true;
    }

    /**
     * Stores the given list references directly, so getView and the count always read the lists as
     * they are at the time of each call.
     */
    public StandingsFixtureAdapter(Context context, Season season, List teams,
                                   List statuses, List fixtureIds, List results, List teamIds) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.season = season;
        this.teams = teams;
        this.statuses = statuses;
        this.fixtures = fixtureIds;
        this.results = results;
        this.showForm = false;
        this.teamIds = teamIds;
    }

    /**
     * Builds the header for a position using the same boundaries as getHeaderId, so the header always
     * matches its group.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            headerViewHolder = new HeaderViewHolder();
            // Inflated against the parent without attaching it, so the list can place the header
            // itself.
            convertView = inflater.inflate(R.layout.standing_fixture_header, parent, false);
            headerViewHolder.headerText = convertView.findViewById(R.id.standing_fixture_header_text);
            headerViewHolder.titleLayout = convertView.findViewById(R.id.standing_fixture_header_title);
            headerViewHolder.pointsLayout = convertView.findViewById(R.id.standing_fixture_header_points);
            headerViewHolder.pointsFormLayout = convertView.findViewById(R.id.standing_fixture_header_points_form);
            headerViewHolder.groupNameText = convertView.findViewById(R.id.standing_fixture_header_group_name);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }

        // Standings and status rows share one header that hides the title and shows the column
        // captions that match the team row layout in use.
        if (position < teams.size() + statuses.size()) {
            headerViewHolder.titleLayout.setVisibility(View.GONE);
            if (showForm) {
                headerViewHolder.pointsLayout.setVisibility(View.GONE);
                headerViewHolder.pointsFormLayout.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.pointsFormLayout.setVisibility(View.GONE);
                headerViewHolder.pointsLayout.setVisibility(View.VISIBLE);
            }
            return convertView;
        } else if (position - teams.size() - statuses.size() < fixtures.size()) {
            headerViewHolder.titleLayout.setVisibility(View.VISIBLE);
            headerViewHolder.pointsLayout.setVisibility(View.GONE);
            headerViewHolder.pointsFormLayout.setVisibility(View.GONE);
            headerViewHolder.headerText.setText(context.getString(R.string.fixture));
        } else {
            headerViewHolder.titleLayout.setVisibility(View.VISIBLE);
            headerViewHolder.pointsLayout.setVisibility(View.GONE);
            headerViewHolder.pointsFormLayout.setVisibility(View.GONE);
            headerViewHolder.headerText.setText(context.getString(R.string.results));
        }
        return convertView;
    }

    // Header groups: 0 = standings and statuses, 1 = fixtures, 2 = results
    @Override
    public long getHeaderId(int i) {
        if (i < teams.size() + statuses.size()) {
            return 0;
        } else if (i - teams.size() - statuses.size() < fixtures.size()) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getCount() {
        // Sum of all four sections; in the same example, 5 results give 14 rows.
        return teams.size() + statuses.size() + results.size() + fixtures.size();
    }

    @Override
    public Object getItem(int i) {
        // Walks the sections in list order; with 3 teams and 2 statuses, position 4 returns
        // statuses.get(1) and position 5 returns the first fixture.
        if (i < teams.size()) {
            return teams.get(i);
        } else if (i - teams.size() < statuses.size()) {
            return statuses.get(i - teams.size());
        } else if (i - teams.size() - statuses.size() < fixtures.size()) {
            return fixtures.get(i - teams.size() - statuses.size());
        } else {
            return results.get(i - teams.size() - statuses.size() - fixtures.size());
        }
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever any section changes size.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowViewHolder rowViewHolder;

        // A new row inflates the single layout that holds every section variant and looks up all
        // of its children once; the holder is then stored as the view tag for reuse.
        if (convertView == null) {
            rowViewHolder = new RowViewHolder();
            convertView = inflater.inflate(R.layout.standing_fixture_row, parent, false);
            rowViewHolder.rowLayout = convertView.findViewById(R.id.standing_fixture_row_layout);
            rowViewHolder.pointLayout = convertView.findViewById(R.id.standing_fixture_row_point);
            rowViewHolder.pointFormLayout = convertView.findViewById(R.id.standing_fixture_row_point_form);
            rowViewHolder.stageRowLayout = convertView.findViewById(R.id.standing_fixture_stage_row);
            rowViewHolder.fixtureLayout = convertView.findViewById(R.id.standing_fixture_row_fixture);

            rowViewHolder.statusColor = convertView.findViewById(R.id.standing_point_status_color);
            rowViewHolder.rankText = convertView.findViewById(R.id.standing_point_row_rank);
            rowViewHolder.teamText = convertView.findViewById(R.id.standing_point_row_team);
            rowViewHolder.playedText = convertView.findViewById(R.id.standing_point_row_played);
            rowViewHolder.winText = convertView.findViewById(R.id.standing_point_row_win);
            rowViewHolder.drawText = convertView.findViewById(R.id.standing_point_row_draw);
            rowViewHolder.lostText = convertView.findViewById(R.id.standing_point_row_lost);
            rowViewHolder.goalsForText = convertView.findViewById(R.id.standing_point_row_gf);
            rowViewHolder.goalsAgainstText = convertView.findViewById(R.id.standing_point_row_ga);
            rowViewHolder.goalDiffText = convertView.findViewById(R.id.standing_point_row_gd);
            rowViewHolder.pointText = convertView.findViewById(R.id.standing_point_row_point);

            rowViewHolder.dateText = convertView.findViewById(R.id.standing_fixture_row_date);
            rowViewHolder.homeText = convertView.findViewById(R.id.standing_fixture_row_home);
            rowViewHolder.scoreText = convertView.findViewById(R.id.standing_fixture_row_score);
            rowViewHolder.awayText = convertView.findViewById(R.id.standing_fixture_row_away);

            rowViewHolder.headerIcon = convertView.findViewById(R.id.standing_fixture_header_icon);
            rowViewHolder.headerTextMedium = convertView.findViewById(R.id.standing_fixture_header_text);

            rowViewHolder.statusColorForm = convertView.findViewById(R.id.standing_point_status_color_form);
            rowViewHolder.rankTextForm = convertView.findViewById(R.id.standing_point_row_rank_form);
            rowViewHolder.teamTextForm = convertView.findViewById(R.id.standing_point_row_team_form);
            rowViewHolder.playedTextForm = convertView.findViewById(R.id.standing_point_row_played_form);
            rowViewHolder.pointTextForm = convertView.findViewById(R.id.standing_point_row_point_form);

            rowViewHolder.formBackground1 = convertView.findViewById(R.id.standing_point_row_form_background_1);
            rowViewHolder.formText1 = convertView.findViewById(R.id.standing_point_row_form_text_1);
            rowViewHolder.formBackground2 = convertView.findViewById(R.id.standing_point_row_form_background_2);
            rowViewHolder.formText2 = convertView.findViewById(R.id.standing_point_row_form_text_2);
            rowViewHolder.formBackground3 = convertView.findViewById(R.id.standing_point_row_form_background_3);
            rowViewHolder.formText3 = convertView.findViewById(R.id.standing_point_row_form_text_3);
            rowViewHolder.formBackground4 = convertView.findViewById(R.id.standing_point_row_form_background_4);
            rowViewHolder.formText4 = convertView.findViewById(R.id.standing_point_row_form_text_4);
            rowViewHolder.formBackground5 = convertView.findViewById(R.id.standing_point_row_form_background_5);
            rowViewHolder.formText5 = convertView.findViewById(R.id.standing_point_row_form_text_5);

            convertView.setTag(rowViewHolder);
        } else {
            rowViewHolder = (RowViewHolder) convertView.getTag();
        }

        // All four variants are hidden first because a recycled view may still show another
        // section's layout; each branch below shows only its own.
        rowViewHolder.pointLayout.setVisibility(View.GONE);
        rowViewHolder.pointFormLayout.setVisibility(View.GONE);
        rowViewHolder.stageRowLayout.setVisibility(View.GONE);
        rowViewHolder.fixtureLayout.setVisibility(View.GONE);

        if (position < teams.size()) {
            final TeamPointAndForm teamPointAndForm = (TeamPointAndForm) teams.get(position);
            if (showForm) {
                rowViewHolder.pointFormLayout.setVisibility(View.VISIBLE);
                // The form layout fills rank, name, points and played count, then styles the five
                // recent-result badges through setResultStyle.
                rowViewHolder.statusColorForm.setBackgroundResource(teamPointAndForm.getGroupBackground());
                rowViewHolder.rankTextForm.setText(teamPointAndForm.getRank());
                rowViewHolder.teamTextForm.setText(teamPointAndForm.getTeamName());
                rowViewHolder.pointTextForm.setText(teamPointAndForm.getPoints());
                rowViewHolder.playedTextForm.setText(teamPointAndForm.getO());

                setResultStyle(teamPointAndForm.getR1(), rowViewHolder.formBackground1, rowViewHolder.formText1);
                setResultStyle(teamPointAndForm.getR2(), rowViewHolder.formBackground2, rowViewHolder.formText2);
                setResultStyle(teamPointAndForm.getR3(), rowViewHolder.formBackground3, rowViewHolder.formText3);
                setResultStyle(teamPointAndForm.getR4(), rowViewHolder.formBackground4, rowViewHolder.formText4);
                setResultStyle(teamPointAndForm.getR5(), rowViewHolder.formBackground5, rowViewHolder.formText5);
            } else {
                rowViewHolder.pointLayout.setVisibility(View.VISIBLE);
                rowViewHolder.statusColor.setBackgroundResource(teamPointAndForm.getGroupBackground());
                rowViewHolder.rankText.setText(teamPointAndForm.getRank());
                // Bold marks teams listed in teamIds; the else branch resets the weight because a
                // recycled row may have been bold.
                if (teamPointAndForm.getTeamId() != null &&
                        teamIds != null &&
                        teamIds.contains(teamPointAndForm.getTeamId())) {
                    rowViewHolder.teamText.setTypeface(null, Typeface.BOLD);
                } else {
                    rowViewHolder.teamText.setTypeface(null, Typeface.NORMAL);
                }
                rowViewHolder.teamText.setText(teamPointAndForm.getTeamName());
                rowViewHolder.playedText.setText(teamPointAndForm.getO());
                rowViewHolder.winText.setText(teamPointAndForm.getG());
                rowViewHolder.drawText.setText(teamPointAndForm.getB());
                rowViewHolder.lostText.setText(teamPointAndForm.getM());
                rowViewHolder.goalsForText.setText(teamPointAndForm.getA());
                rowViewHolder.goalsAgainstText.setText(teamPointAndForm.getY());
                rowViewHolder.goalDiffText.setText(teamPointAndForm.getAverage());
                rowViewHolder.pointText.setText(teamPointAndForm.getPoints());
            }
            // Group header rows get a silver background and a bold black name. Other rows
            // alternate by position: odd positions are white and even ones light green, so
            // position 0 is green and position 1 is white.
            if (teamPointAndForm.getGroupHeader()) {
                rowViewHolder.rowLayout.setBackgroundColor(convertView.getResources().getColor(R.color.silver));
                rowViewHolder.teamText.setTextColor(convertView.getResources().getColor(R.color.black));
                rowViewHolder.teamText.setTypeface(null, Typeface.BOLD);
            } else {
                if (position % 2 != 0) {
                    rowViewHolder.rowLayout.setBackgroundColor(convertView.getResources().getColor(R.color.white));
                } else {
                    rowViewHolder.rowLayout.setBackgroundColor(convertView.getResources().getColor(R.color.lighterGreenPointTableColor));
                }
            }
            // The listener captures this row's model, so a click opens the detail screen for the
            // team shown, passing its id, its name and the adapter's season.
            rowViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();

                    bundle.putString("teamId", teamPointAndForm.getTeamId());
                    bundle.putString("teamName", teamPointAndForm.getTeamName());
                    bundle.putParcelable("season", season);

                    Intent intent = new Intent(context, StandingsTeamDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivityLogged(context, intent);
                }
            });
            return convertView;
        } else if (position - teams.size() < statuses.size()) {
            final Status status = (Status) statuses.get(position - teams.size());
            rowViewHolder.stageRowLayout.setVisibility(View.VISIBLE);
            rowViewHolder.headerIcon.setBackgroundResource(status.getBackgroundDrawable());
            rowViewHolder.headerTextMedium.setText(status.getStatusName());
            rowViewHolder.rowLayout.setBackgroundColor(convertView.getResources().getColor(R.color.white));
            // A do-nothing listener replaces any team or match listener left on a recycled row, so
            // tapping a status row launches nothing.
            rowViewHolder.rowLayout.setOnClickListener(view -> onClickNoOp(view));
            return convertView;
        } else {
            Fixture fixture = null;
            boolean isResult = false;
            // Index across fixtures and results combined; values past the fixtures fall into
            // results, so with 4 fixtures, index 6 reads results.get(2).
            int index = position - teams.size() - statuses.size();

            if (index < fixtures.size()) {
                fixture = (Fixture) fixtures.get(index);
            } else {
                isResult = true;
                fixture = (Fixture) results.get(index - fixtures.size());
            }

            rowViewHolder.fixtureLayout.setVisibility(View.VISIBLE);
            rowViewHolder.dateText.setText(DateFormatter.format(fixture.getMatchDate()));
            // Both team names pass through truncateName so that long names fit beside the score.
            rowViewHolder.homeText.setText(truncateName(fixture.getHomeTeamName()));
            rowViewHolder.awayText.setText(truncateName(fixture.getAwayTeamName()));

            // Results show "home - away" built from the two scores; upcoming fixtures show "vs".
            if (isResult) {
                rowViewHolder.scoreText.setText(fixture.getHomeTeamScore() + " - " + fixture.getAwayTeamScore());
            } else {
                rowViewHolder.scoreText.setText("vs");
            }

            // Stripes follow the combined index, so results continue the fixture striping instead
            // of restarting; with 4 fixtures, the first result (index 4) is light green.
            if (index % 2 != 0) {
                rowViewHolder.rowLayout.setBackgroundColor(convertView.getResources().getColor(R.color.white));
            } else {
                rowViewHolder.rowLayout.setBackgroundColor(convertView.getResources().getColor(R.color.lighterGreenPointTableColor));
            }
            // Copied into an effectively final local so that the lambda can capture it.
            Fixture finalFixture = fixture;
            rowViewHolder.rowLayout.setOnClickListener(view -> openMatchDetail(finalFixture,view));
            return convertView;
        }
    }

    /**
     * Does nothing; status rows use it as their click target.
     */
    public static void onClickNoOp(View view) {
    }

    /**
     * Sends only the match id, as a Serializable extra, to the match detail screen.
     */
    public final void openMatchDetail(Fixture fixture, View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("matchId", fixture.getMatchId());

        Intent intent = new Intent(context, MatchDetailActivity.class);
        intent.putExtras(bundle);
        startActivityLogged(context, intent);
    }

    /**
     * Compares case-insensitively: "W" gets the win drawable, "D" the draw drawable, and any other
     * value falls to the lost drawable.
     */
    public final void setResultStyle(String result, View formBackground, RobotoMediumTextView formText) {
        if (result.equalsIgnoreCase("W")) {
            formBackground.setBackgroundResource(R.drawable.standing_result_win);
            formText.setText(context.getString(R.string.g));
        } else if (result.equalsIgnoreCase("D")) {
            formBackground.setBackgroundResource(R.drawable.standing_result_draw);
            formText.setText(context.getString(R.string.b));
        } else {
            formBackground.setBackgroundResource(R.drawable.standing_result_lost);
            formText.setText(context.getString(R.string.m));
        }
    }

    /**
     * Names of up to 12 characters are returned unchanged; longer ones are cut to 12 and end with
     * a dot, so a 15-character name becomes 13 characters.
     */
    public final String truncateName(String name) {
        if (name.length() > 12) {
            return name.substring(0, 12) + ".";
        }
        return name;
    }

    /**
     * Static accessors that return the season and context held by a given adapter.
     */
    public static Season getSeason(StandingsFixtureAdapter adapter) {
        return adapter.season;
    }

    public static Context getContext(StandingsFixtureAdapter adapter) {
        return adapter.context;
    }

    // Logs the call and starts the activity unless the intent is null
    public static void startActivityLogged(Context context, Intent intent) {
        // Writes a fixed debug log line before every launch attempt, even when the intent turns
        // out to be null.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}

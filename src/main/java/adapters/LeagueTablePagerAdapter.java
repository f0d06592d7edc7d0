/*
 * Builds the pages of a league table pager, one per title id, each holding a ListView of
 * point-and-form rows with a header row and a footer of fixtures and results. instantiateItem
 * picks the general, home or away standings from the response by page position and wraps them in a
 * ranking or form adapter depending on tabType. populateMatchSections fills the footer from the
 * League2 object, one row per match, and match clicks go to the ClickHandler with the match id and
 * live flag. The pager keeps the page view itself as its key, which isViewFromObject and
 * destroyItem rely on.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.company.betswall.beans.response.GetLeagueDetailsPointAndFromResponse;

import listeners.ClickHandler;
import listeners.OnTeamClickListener;

import java.util.ArrayList;

import com.company.betswall.R;

import models.League2;
import models.Match;
import models.PointAndForm;

import formatting.DateFormatter;

public class LeagueTablePagerAdapter extends PagerAdapter {

    private final ClickHandler navigator;
    private final Context context;
    private final OnTeamClickListener callback;
    /**
     * String resource ids of the page titles; the array length sets the page count, and positions
     * past 2 find no standings data.
     */
    private final int[] tabTitleIds;
    private final GetLeagueDetailsPointAndFromResponse leagueDetails;
    private final League2 matchProvider;
    /**
     * 0 shows RankingTableAdapter rows; any other value shows TeamFormAdapter rows.
     */
    private final int tabType;

    public LeagueTablePagerAdapter(Context context, int[] tabTitleIds, GetLeagueDetailsPointAndFromResponse leagueDetails, League2 matchProvider, int tabType, OnTeamClickListener callback, ClickHandler navigator) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.callback = callback;
        this.matchProvider = matchProvider;
        this.tabType = tabType;
        this.leagueDetails = leagueDetails;
        this.tabTitleIds = tabTitleIds;
        this.navigator = navigator;
    }

    /**
     * Used by populateMatchSections; instantiateItem inflates with the container's own inflater
     * instead.
     */
    private final LayoutInflater inflater;

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes the view that instantiateItem returned, which is the key the pager passes back
        // here.
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return tabTitleIds.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside tabTitleIds throws ArrayIndexOutOfBoundsException.
        return this.context.getString(tabTitleIds[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.ranking_tabvle_pager_item, null);
        // Header and footer are inflated anew for every page, so each page carries its own copy of
        // the match sections.
        View listHeader = inflater.inflate(R.layout.ranking_table_title_item, null);
        View listFooter = inflater.inflate(R.layout.ranking_table_footer, null);
        // The footer is filled even for a page that ends up with no rows, though it is attached
        // only when there are standings to show.
        populateMatchSections(listFooter);

        ListView rankingListview = (ListView) layout.findViewById(R.id.rankingTableListview);
        ArrayList<PointAndForm> items = null;
        if (leagueDetails != null) {
            // Position 0 is the general table, 1 home and 2 away; any other position leaves items
            // null and the page with an empty list.
            switch (position) {
                case 0:
                    items = leagueDetails.getPointAndFormGeneral();
                    break;
                case 1:
                    items = leagueDetails.getPointAndFormHome();
                    break;
                case 2:
                    items = leagueDetails.getPointAndFormAway();
                    break;
            }
            // Header and footer are added before setAdapter, which older ListView versions
            // require; with null or empty standings neither is attached and the page stays blank.
            if (items != null && items.size() > 0) {
                if (tabType == 0) {
                    RankingTableAdapter adapter = new RankingTableAdapter(context, items, callback);
                    rankingListview.addHeaderView(listHeader);
                    rankingListview.addFooterView(listFooter);
                    rankingListview.setAdapter(adapter);
                }else {
                    TeamFormAdapter adapter = new TeamFormAdapter(context, items, callback);
                    rankingListview.addHeaderView(listHeader);
                    rankingListview.addFooterView(listFooter);
                    rankingListview.setAdapter(adapter);
                }
            }
        }

        // The page is inserted at index 0 of the container and returned as its own key.
        collection.addView(layout, 0);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check, since the key object is the page view returned by instantiateItem.
        return view == object;
    }

    private void populateMatchSections(View layout) {
        // With no League2 object both footer sections keep their inflated layout untouched.
        if(matchProvider != null) {
            final LinearLayout fixtureContainer = (LinearLayout) layout.findViewById(R.id.fixtureContainer);
            // A null or empty fixture list hides both the container and its header instead of
            // showing an empty section.
            if (matchProvider.getFixtures() != null && matchProvider.getFixtures().size() > 0) {
                final ViewGroup headerLayout = (RelativeLayout) layout.findViewById(R.id.fixtureHeader);
                final TextView title = (TextView) headerLayout.findViewById(R.id.leagueTitleTV);
                final ImageView image = (ImageView) headerLayout.findViewById(R.id.leagueImg);
                // The section header reuses a league header layout, with its image hidden and its
                // title set to the fixture label.
                image.setVisibility(View.GONE);
                title.setText(context.getString(R.string.fixture));
                // Each fixture becomes one fixture_row; fields with null values keep the layout's
                // default text, and the result slot always reads vs because no score is shown for
                // fixtures.
                for(int i=0; i<matchProvider.getFixtures().size(); ++i) {
                    View content = inflater.inflate(R.layout.fixture_row, null);
                    LinearLayout linearLayout = (LinearLayout) content.findViewById(R.id.fixtureItemLL);
                    final Match match = matchProvider.getFixtures().get(i);
                    if(match != null) {
                        if(match.getMatchDate() != null) {
                            TextView timeView = (TextView) content.findViewById(R.id.timeTV);
                            timeView.setText(DateFormatter.format(matchProvider.getFixtures().get(i).getMatchDate()));
                        }
                        if(match.getHomeTeamName() != null) {
                            TextView homeTeamTV = (TextView) content.findViewById(R.id.homeTeamTV);
                            homeTeamTV.setText(matchProvider.getFixtures().get(i).getHomeTeamName());
                        }
                        if(match.getAwayTeamName() != null) {
                            TextView awayTeamTV = (TextView) content.findViewById(R.id.awayTeamTV);
                            awayTeamTV.setText(matchProvider.getFixtures().get(i).getAwayTeamName());
                        }
                        TextView resultTV = (TextView) content.findViewById(R.id.resultTV);
                        resultTV.setText("vs");
                        // A null match still gets a row for the striping, but no text and no click
                        // action.
                        content.setOnClickListener(v -> onFixtureClicked(match, v));
                    }
                    // Rows alternate by index, null entries included: 0, 2, 4 get the dark gray
                    // and 1, 3, 5 the lighter gray.
                    if(i%2 == 0){
                        linearLayout.setBackgroundColor(context.getResources().getColor(R.color.rankingDarkGrayColor));
                    }else {
                        linearLayout.setBackgroundColor(context.getResources().getColor(R.color.teamsGrayColor));
                    }
                    fixtureContainer.addView(content);
                }
            } else {
                fixtureContainer.setVisibility(View.GONE);
                layout.findViewById(R.id.fixtureHeader).setVisibility(View.GONE);
            }

            LinearLayout pastMatchesContainer = (LinearLayout) layout.findViewById(R.id.pastMatchContainer);
            // Results repeat the fixture steps, with the score in place of vs; a null or empty
            // list hides the section and its header.
            if (matchProvider.getResults() != null && matchProvider.getResults().size() > 0) {
                ViewGroup headerLayout = (RelativeLayout) layout.findViewById(R.id.pastMatchHeader);
                final TextView title = (TextView) headerLayout.findViewById(R.id.leagueTitleTV);
                final ImageView image = (ImageView) headerLayout.findViewById(R.id.leagueImg);
                image.setVisibility(View.GONE);
                title.setText(context.getString(R.string.results));
                for(int i=0; i<matchProvider.getResults().size(); ++i) {
                    View content = inflater.inflate(R.layout.fixture_row, null);
                    LinearLayout linearLayout = (LinearLayout) content.findViewById(R.id.fixtureItemLL);
                    final Match match = matchProvider.getResults().get(i);
                    if (match != null) {
                        if(match.getMatchDate() != null) {
                            TextView timeView = (TextView) content.findViewById(R.id.timeTV);
                            timeView.setText(DateFormatter.format(matchProvider.getResults().get(i).getMatchDate()));
                        }
                        if(match.getHomeTeamName() != null) {
                            TextView homeTeamTV = (TextView) content.findViewById(R.id.homeTeamTV);
                            homeTeamTV.setText(matchProvider.getResults().get(i).getHomeTeamName());
                        }
                        if(match.getAwayTeamName() != null) {
                            TextView awayTeamTV = (TextView) content.findViewById(R.id.awayTeamTV);
                            awayTeamTV.setText(matchProvider.getResults().get(i).getAwayTeamName());
                        }
                        // The score is written only when both sides are set, so 2 and 1 give "2 -
                        // 1"; otherwise the layout's default text stays.
                        if(match.getHomeScore() != null && match.getAwayScore() != null) {
                            TextView resultTV = (TextView) content.findViewById(R.id.resultTV);
                            resultTV.setText(match.getHomeScore() + " - " + match.getAwayScore());
                        }
                        content.setOnClickListener(v -> onResultClicked(match, v));
                    }
                    if(i%2 == 0){
                        linearLayout.setBackgroundColor(context.getResources().getColor(R.color.rankingDarkGrayColor));
                    }else {
                        linearLayout.setBackgroundColor(context.getResources().getColor(R.color.teamsGrayColor));
                    }
                    pastMatchesContainer.addView(content);
                }
            } else {
                pastMatchesContainer.setVisibility(View.GONE);
                layout.findViewById(R.id.pastMatchHeader).setVisibility(View.GONE);
            }
        }
    }

    /**
     * A click is dropped when there is no handler or no match id; otherwise the id and live flag
     * go to the handler.
     */
    private void onResultClicked(Match match, View v) {
        if(navigator != null && match.getMatchId() != null) {
            navigator.onMatchClick(match.getMatchId(), match.isLive());
        }
    }

    /**
     * Fixture rows forward exactly as result rows do.
     */
    private void onFixtureClicked(Match match, View v) {
        if(navigator != null && match.getMatchId() != null) {
            navigator.onMatchClick(match.getMatchId(), match.isLive());
        }
    }
}

/*
 * Lists one team's matches in a sticky-header ListView, with rows grouped under headers keyed by
 * each match's league id. getView fills a recycled row with the date and teams. For matches with
 * status "2" it also shows the score and a G, B or M badge, computed from the side of the team
 * named at construction. getHeaderView shows the league name beside a fixed circular logo. A row
 * tap goes to the ClickHandler with the match id and live flag, and a header tap goes to the
 * LiveMatchListener with the league id.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.squareup.picasso.Picasso;

import listeners.ClickHandler;
import listeners.LiveMatchListener;

import java.util.ArrayList;

import formatting.DateFormatter;
import models.Match;
import com.company.betswall.R;
import app.ads.CircleTransformation;

/**
 * Adapter for team league fixtures
 */
public class LeagueFixtureAdapter extends BaseAdapter implements se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
    /**
     * Rows are Match objects. getHeaderId returns each row's league id as a number, and getHeaderView builds the league
     * header view for a row.
     */
    private final Context context;
    /**
     * Compared with getHomeTeam of each match to decide whether the badge scores the home or the
     * away side.
     */
    private final String teamName;
    /**
     * Raw list whose elements are cast to Match. A null element gets a row with no text and no
     * click listener, and a header id of 0.
     */
    private final ArrayList items;
    private final LayoutInflater inflater;
    private final ClickHandler fixtureClickHandler;
    private final LiveMatchListener leagueListener;

    public LeagueFixtureAdapter(Context context, ArrayList list,
                                String teamName, ClickHandler fixtureClickHandler, LiveMatchListener leagueListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = list;
        this.teamName = teamName;
        this.fixtureClickHandler = fixtureClickHandler;
        this.leagueListener = leagueListener;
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
        // Positions double as ids, so an id follows the slot, not the match, when the list
        // changes.
        return position;
    }

    private class FixtureRowViewHolder {
        TextView dateView, awayTeamView, homeTeamView,
                resultView, formView;
        LinearLayout rowLayout;
    }


    private class LeagueHeaderViewHolder {
        TextView titleView;
        ImageView logoView;
        RelativeLayout containerView;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // display fixture item
        FixtureRowViewHolder holder;
        // A new row is inflated and its views are cached in the tag once; later calls with a
        // recycled row read them back from the tag.
        if (convertView == null) {
            holder = new FixtureRowViewHolder();
            convertView = inflater.inflate(R.layout.team_fixture_row, parent, false);
            holder.dateView = (TextView) convertView.findViewById(R.id.dateTV);
            holder.awayTeamView = (TextView) convertView.findViewById(R.id.awayTeamTV);
            holder.homeTeamView = (TextView) convertView.findViewById(R.id.homeTeamTV);
            holder.resultView = (TextView) convertView.findViewById(R.id.resultTV);
            holder.formView = (TextView) convertView
                    .findViewById(R.id.formTV);
            holder.rowLayout = (LinearLayout) convertView
                    .findViewById(R.id.fixtureItemLL);
            convertView.setTag(holder);
        } else {
            holder = (FixtureRowViewHolder) convertView.getTag();
        }

        // Even positions get the dark grey background. Odd ones clear the background with resource
        // 0, so a recycled even row does not keep its grey.
        if (position %2 == 0) {
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.rankingDarkGrayColor));
        } else {
            holder.rowLayout.setBackgroundResource(0);
        }

        final Match mi = (Match) items.get(position);
        if (mi != null) {

            if (mi.getMatchDate() != null) {
                holder.dateView.setText(DateFormatter.formatDate(mi.getMatchDate()));
            }
            if (mi.getAwayTeamName() != null) {
                holder.awayTeamView.setText(mi.getAwayTeamName());
            }
            if (mi.getHomeTeamName() != null) {
                holder.homeTeamView.setText(mi.getHomeTeamName());
            }

            // Status "2" is the only one that shows a score and a form badge. Every other status
            // shows vs and hides the badge with INVISIBLE, which keeps its space in the row.
            if (mi.getStatus().equals("2")) {
                if (mi.getHomeScore() != null && mi.getAwayScore() != null) {
                    holder.resultView.setText(mi.getHomeScore() + " - "
                            + mi.getAwayScore());
                } else {
                    holder.resultView.setText("");
                }
                holder.formView.setVisibility(View.VISIBLE);
                // G, B and M select the win, draw and loss backgrounds; anything that is not G or
                // B gets the loss style.
                String code = getResultCode(mi);
                if (code.equals("G")) {
                    holder.formView.setText("G");
                    holder.formView.setBackgroundResource(R.drawable.win_bg);
                } else if (code.equals("B")) {
                    holder.formView.setText("B");
                    holder.formView.setBackgroundResource(R.drawable.draw_bg);
                } else {
                    holder.formView.setText("M");
                    holder.formView.setBackgroundResource(R.drawable.lose_bg);
                }
            } else {
                holder.resultView.setText("vs");
                holder.formView.setVisibility(View.INVISIBLE);
            }

            // The listener is replaced on every bind, so a recycled row reports the match it now
            // shows.
            convertView.setOnClickListener((android.view.View v)-> onFixtureClick(mi, v));
        }


        return convertView;
    }

    private void onFixtureClick(Match mi, View v) {
        // Taps on matches without an id are ignored.
        if (fixtureClickHandler != null && mi.getMatchId() != null) {
            fixtureClickHandler.onMatchClick(mi.getMatchId(), mi.isLive());
        }
    }


    /**
     * Returns G for a win, B for a draw and M for a loss of the team named teamName. If the home
     * score fails to parse, both sides stay 0 and the result is a draw; if only the away score
     * fails, the away side stays 0. Example: with teamName equal to the home team, a 2-1 score
     * gives G; the same score with teamName on the away side gives M.
     */
    private String getResultCode(Match mi) {
        int homeGoals = 0, awayGoals = 0;
        try {
            homeGoals = Integer.parseInt(mi.getHomeScore());
            awayGoals = Integer.parseInt(mi.getAwayScore());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any case where teamName does not equal the home team, including a null home team, is
        // scored as the away side.
        if (teamName.equals(mi.getHomeTeam())) {
            if (homeGoals > awayGoals)// Team wins
            {
                return "G";
            } else if (homeGoals == awayGoals) {
                return "B";
            } else {
                return "M";
            }
        } else {
            if (homeGoals > awayGoals)// Opponent wins
            {
                return "M";
            } else if (homeGoals == awayGoals) {
                return "B";
            } else {
                return "G";
            }
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Rows returning the same id share a header. A null match or a null league id maps to 0,
        // so such rows fall into one group.
        if (items.get(position) != null && ((Match) items.get(position)).getLeagueId() != null) {
            return Integer.parseInt(((Match) items.get(position)).getLeagueId());
        } else {
            return 0;
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        LeagueHeaderViewHolder holder;
        if (convertView == null) {
            holder = new LeagueHeaderViewHolder();
            convertView = inflater.inflate(R.layout.league_header_view, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.leagueTitleTV);
            holder.logoView = (ImageView) convertView.findViewById(R.id.leagueImg);
            holder.containerView = (RelativeLayout) convertView.findViewById(R.id.leagueHeaderRL);
            convertView.setTag(holder);
        } else {
            holder = (LeagueHeaderViewHolder) convertView
                    .getTag();
        }

        final Match mi = (Match) items.get(position);
        if(mi != null) {
            try {
                // The logo is always the same bundled drawable, resized to 60 dp square by
                // multiplying by the screen density, centre-cropped and cut to a circle. Errors
                // are only printed. Example: at density 3 it is resized to 180 by 180 pixels.
                Picasso
                        .get()
                        .load(R.drawable.fb)
                        .resize((int) (60 * BetsWallApplication.displayMetrics.density),
                                (int) (60 * BetsWallApplication.displayMetrics.density))
                        .centerCrop().transform(new CircleTransformation())
                        .into(holder.logoView);
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (items.get(position) != null && ((Match) items.get(position)).getLeagueName() != null) {
                holder.titleView.setText(((Match) items.get(position)).getLeagueName());
            }

            holder.containerView.setOnClickListener((android.view.View v) -> onLeagueClick(mi, v));
        }

        return convertView;
    }


    private void onLeagueClick(Match mi, View v) {
        // Header taps are passed on only when a listener exists and the match has a league id.
        if (leagueListener != null && mi.getLeagueId() != null) {
            leagueListener.onCategoryClick(mi.getLeagueId());
        }
    }
}

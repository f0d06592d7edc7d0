/*
 * Shows the betting markets of one match as titled blocks of odd buttons, and keeps one picked odd
 * across all of them. The constructors inflate the rate_layout container through initViews.
 * setRateLayout then stores the match, turns each market title into display text with localizeOdd,
 * and splits the market's odds into OddRowView rows of up to four, all sharing rateClickListener.
 * The listener moves the odd states between "2" (picked) and "3" (cleared), records the pick on
 * the match, and updates the match's entry in BetsWallApplication.cachedMap. It then asks the
 * MatchDetailActivity to refresh its coupon count and restyles the clicked view, so setRateLayout
 * must run before any click.
 */
package com.company.betswall.customcomponent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.MatchDetailActivity;

import java.util.ArrayList;

import com.company.betswall.R;

import models.Match;
import p1.MatchOdd;
import p1.Odd;

import app.ads.BetDetailsMapper;
import app.ads.BetsWallUtils;

public class OddsLayout extends LinearLayout {
    /**
     * View of the currently picked odd; when another odd is picked, the listener restyles this
     * view back to the unpicked look.
     */
    public View selectedView;
    /**
     * Odd shown in selectedView; it is set to state "3" when another odd replaces it or when the
     * match limit check rejects the pick.
     */
    public Odd selectedItem;
    /**
     * Match whose odds are shown, stored by setRateLayout; the listener reads this field, not the
     * method parameter, to record the pick and to key the cache.
     */
    public Match rateSelector;
    /**
     * Used for string lookups, and cast to MatchDetailActivity by the listener, so it must be that
     * activity by the time odds are clicked.
     */
    public Context context;
    public final String selectedTag = "";
    /**
     * Obtained from the system service in both constructors before initViews runs, which needs it.
     */
    public final LayoutInflater inflater;
    /**
     * Container inside the inflated rate_layout that receives one block per market; initViews
     * looks it up.
     */
    public LinearLayout rateLayout;

    public OddsLayout(Context context) {
        super(context);
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initViews();
    }

    public OddsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initViews();
    }

    /**
     * Turns a market or odd name from the data into display text. An exact, case-sensitive match
     * in the switch picks one string resource; any other key falls through to word-by-word
     * replacement. The key must be non-null, since switching on a null String throws
     * NullPointerException.
     */
    public static String localizeOdd(Context context, String key) {
        int keyBundle = -1;
        switch (key) {
            case "Cards Over/Under":
                keyBundle = R.string.cards_over_under;
                break;
            case "FH 3.5 Over":
                keyBundle = R.string.odd_fh_3_5_over;
                break;
            case "5.5 Under":
                keyBundle = R.string.odd_5_5_under;
                break;
            case "Home Team Total Goals (Including OT)":
                keyBundle = R.string.home_team_total_goals_including_ot;
                break;
            case "Away Team Total Goals (Including OT)":
                keyBundle = R.string.away_team_total_goals_including_ot;
                break;
            case "3Way Handicap":
                keyBundle = R.string.odd_3_way_handicap;
                break;
            case "3.5 Over":
                keyBundle = R.string.odd_3_5_over;
                break;
            case "HT/FT Double":
                keyBundle = R.string.odd_ht_ft_double;
                break;
            case "Over/Under":
                keyBundle = R.string.odd_over_under;
                break;
            case "Home Team Total Cards":
                keyBundle = R.string.home_team_total_cards;
                break;
            case "Handicap (Including OT)":
                keyBundle = R.string.handicapIncludingOt;
                break;
            case "FH 6.5 Under":
                keyBundle = R.string.odd_fh_6_5_under;
                break;
            case "0.5 Under":
                keyBundle = R.string.odd_0_5_under;
                break;
            case "FH 1.5 Over":
                keyBundle = R.string.odd_fh_1_5_over;
                break;
            case "7.5 Under":
                keyBundle = R.string.odd_7_5_under;
                break;
            case "Both Teams to Score":
                keyBundle = R.string.both_teams_to_score;
                break;
            case "Correct Score":
                keyBundle = R.string.game_score;
                break;
            case "FH 6.5 Over":
                keyBundle = R.string.odd_fh_6_5_over;
                break;
            case "FH 1.5 Under":
                keyBundle = R.string.odd_fh_1_5_under;
                break;
            case "1.5 Over":
                keyBundle = R.string.odd_1_5_over;
                break;
            case "Team To Score First":
                keyBundle = R.string.odd_team_to_score_first;
                break;
            case "Total Corners":
                keyBundle = R.string.total_corners;
                break;
            case "6.5 Over":
                keyBundle = R.string.odd_6_5_over;
                break;
            case "Exact Goals Number":
                keyBundle = R.string.exact_goals_number;
                break;
            case "2.5 Under":
                keyBundle = R.string.odd_2_5_under;
                break;
            case "Results/Both Teams To Score":
                keyBundle = R.string.odd_both_teams_to_score;
                break;
            case "Over/Under 1st Half":
                keyBundle = R.string.odd_over_under_1st_half;
                break;
            case "Result/Total Goals":
                keyBundle = R.string.result_total_goals;
                break;
            case "3Way Result 1st Half":
                keyBundle = R.string.odd_3_way_result_1st_half;
                break;
            case "Total Cards":
                keyBundle = R.string.total_cards;
                break;
            case "Double Chance":
                keyBundle = R.string.odd_double_chance;
                break;
            case "Both Teams To Score - 1st Half":
                keyBundle = R.string.both_teams_to_score_fh;
                break;
            case "FH 3.5 Under":
                keyBundle = R.string.odd_fh_3_5_under;
                break;
            case "Asian Handicap (Games)":
                keyBundle = R.string.asian_handicap_games;
                break;
            case "FH 4.5 Over":
                keyBundle = R.string.odd_fh_4_5_over;
                break;
            case "Match Winner (Including OT)":
                keyBundle = R.string.matchWinnerIncludingOt;
                break;
            case "Home/Away":
                keyBundle = R.string.odd_home_away;
                break;
            case "4.5 Over":
                keyBundle = R.string.odd_4_5_over;
                break;
            case "4.5 Under":
                keyBundle = R.string.odd_4_5_under;
                break;
            case "No":
                keyBundle = R.string.odd_no;
                break;
            case "Yes":
                keyBundle = R.string.odd_yes;
                break;
            case "FH 1":
                keyBundle = R.string.odd_fh_1;
                break;
            case "FH 2":
                keyBundle = R.string.odd_fh_2;
                break;
            case "FH X":
                keyBundle = R.string.odd_fh_x;
                break;
            case "Over":
                keyBundle = R.string.odd_over;
                break;
            case "Handicap":
                keyBundle = R.string.handicap;
                break;
            case "Under":
                keyBundle = R.string.odd_under;
                break;
            case "Correct Score 1st Half":
                keyBundle = R.string.correct_score_fh;
                break;
            case "Over/Under (Including OT)":
                keyBundle = R.string.overUnderIncludingOt;
                break;
            case "FH 5.5 Under":
                keyBundle = R.string.odd_fh_5_5_under;
                break;
            case "HT/FT (Including OT)":
                keyBundle = R.string.ht_ft_including_ot;
                break;
            case "Odd/Even 1st Half":
                keyBundle = R.string.odd_even_fh;
                break;
            case "Home/Away 1":
                keyBundle = R.string.odd_home_away_1;
                break;
            case "Home/Away 2":
                keyBundle = R.string.odd_home_away_2;
                break;
            case "Over/Under 2nd Half":
                keyBundle = R.string.over_under_2nd_half;
                break;
            case "Over/Under by Games in Match":
                keyBundle = R.string.over_under_by_games_in_match;
                break;
            case "FH 2.5 Over":
                keyBundle = R.string.odd_fh_2_5_over;
                break;
            case "Number of sets":
                keyBundle = R.string.number_of_sets;
                break;
            case "Result/Total Goals (1st Half)":
                keyBundle = R.string.result_total_goals_fh;
                break;
            case "6.5 Under":
                keyBundle = R.string.odd_6_5_under;
                break;
            case "FH 7.5 Over":
                keyBundle = R.string.odd_fh_7_5_over;
                break;
            case "3Way Result":
                keyBundle = R.string.odd_3_way_result;
                break;
            case "1st Half Exact Goals Number":
                keyBundle = R.string.fh_exact_goals_number;
                break;
            case "2.5 Over":
                keyBundle = R.string.odd_2_5_over;
                break;
            case "Set Betting":
                keyBundle = R.string.set_betting;
                break;
            case "FH 0.5 Under":
                keyBundle = R.string.odd_fh_0_5_under;
                break;
            case "7.5 Over":
                keyBundle = R.string.odd_7_5_over;
                break;
            case "Match Winner (1st Set)":
                keyBundle = R.string.match_winner_first_set;
                break;
            case "FH 7.5 Under":
                keyBundle = R.string.odd_fh_7_5_under;
                break;
            case "Away Team Total Cards":
                keyBundle = R.string.away_team_total_cards;
                break;
            case "1.5 Under":
                keyBundle = R.string.odd_1_5_under;
                break;
            case "Total Goals/Both Teams To Score":
                keyBundle = R.string.total_goals_both_teams_to_score;
                break;
            case "Total Away":
                keyBundle = R.string.game_total_away;
                break;
            case "Total Home":
                keyBundle = R.string.game_total_home;
                break;
            case "FH 0.5 Over":
                keyBundle = R.string.odd_fh_0_5_over;
                break;
            case "Team To Score Last":
                keyBundle = R.string.odd_team_to_score_last;
                break;
            case "FH 2.5 Under":
                keyBundle = R.string.odd_fh_2_5_under;
                break;
            case "FH 5.5 Over":
                keyBundle = R.string.odd_fh_5_5_over;
                break;
            case "0.5 Over":
                keyBundle = R.string.odd_0_5_over;
                break;
            case "Asian Handicap (Sets)":
                keyBundle = R.string.asian_handicap_sets;
                break;
            case "5.5 Over":
                keyBundle = R.string.odd_5_5_over;
                break;
            case "3.5 Under":
                keyBundle = R.string.odd_3_5_under;
                break;
            case "Odd/Even":
                keyBundle = R.string.odd_even;
                break;
            case "Match Winner (2nd Set)":
                keyBundle = R.string.match_winner_second_set;
                break;
            case "Double Chance - 1st Half":
                keyBundle = R.string.double_change_fh;
                break;
            case "FH 4.5 Under":
                keyBundle = R.string.odd_fh_4_5_under;
                break;
        }
        // -1 means no case matched, for example "Over 2.5 Corners", so the key is translated piece
        // by piece.
        if (keyBundle == -1) {
            // The replacements run in sequence on the result so far, so their order matters:
            // "Over/Under" goes before "Over" and "Under" so the pair gets its own string, and
            // "Corners" goes before "Corner". For example, "Home Over 0.5" becomes the home text,
            // then the over text, then 0.5. Each "&" gets a line break after it.
            return key.replaceAll("Over/Under", context.getString(R.string.over_under))
                    .replaceAll("Over", context.getString(R.string.over))
                    .replaceAll("Under", context.getString(R.string.under))
                    .replaceAll("HT", context.getString(R.string.matchStatusHT))
                    .replaceAll("Home", context.getString(R.string.odd_home))
                    .replaceAll("Away", context.getString(R.string.odd_away))
                    .replaceAll("BTTS Yes", context.getString(R.string.odd_yes))
                    .replaceAll("BTTS No", context.getString(R.string.odd_no))
                    .replaceAll("Corners", context.getString(R.string.i_corner))
                    .replaceAll("Corner", context.getString(R.string.i_corner))
                    .replaceAll("corner", context.getString(R.string.corner))
                    .replaceAll("Goals", context.getString(R.string.i_goal))
                    .replaceAll("goal", context.getString(R.string.i_goal))
                    .replaceAll("Sets", context.getString(R.string.sets))
                    .replaceAll("Games", context.getString(R.string.games))
                    .replaceAll("1st Set", context.getString(R.string.first_set))
                    .replaceAll("2nd Set", context.getString(R.string.second_set))
                    .replaceAll("Odd", context.getString(R.string.odd))
                    .replaceAll("Even", context.getString(R.string.even))
                    .replaceAll("Cards", context.getString(R.string.i_card))
                    .replaceAll("&", "&\n");
        }
        // Reached only when a case matched, so keyBundle holds a real resource id here.
        return context.getString(keyBundle);
    }

    /*
    Initialize view items
     */
    public final void initViews() {
        // Passing this as the root attaches rate_layout to this view and returns the root, which
        // is this OddsLayout, so the cast to LinearLayout holds.
        LinearLayout rowLayout = (LinearLayout) inflater.inflate(
                R.layout.rate_layout, this);
        rateLayout = rowLayout.findViewById(R.id.rateLayout);
    }

    public String getSelectedTag() {
        return selectedTag;
    }

    /*
     * Method to add rows showing the given rates, four items per row
     */
    @SuppressLint("InflateParams")
    public void setRateLayout(ArrayList<MatchOdd> rates, final Match rateSelector, boolean isBanko) {
        // Appends one block per market to rateLayout, and blocks from earlier calls stay. The
        // match is stored first so the shared listener can reach it.
        this.rateSelector = rateSelector;
        for (int k = 0; k < rates.size(); k++) {

            // With a null parent, the layout_ attributes of the root element are ignored (hence
            // the lint suppression); the block is attached by addView at the end of this loop.
            View rowLayout = inflater.inflate(
                    R.layout.rate_rows_layout, null);
            final LinearLayout rateRowRootLL = rowLayout.findViewById(R.id.rateRowRootLL);
            TextView rateTitleTV = rowLayout.findViewById(R.id.rateTitleTV);

            // Ceiling of odds count / 4 by integer division: 9 odds give 8/4+1 = 3 rows, and 4
            // odds give 1 row. With zero odds, -1/4 truncates to 0, so one empty row is still
            // added.
            int size = (rates.get(k).getOdds().size() - 1) / 4 + 1;

            for (int i = 0; i < size; i++) {

                // Compared with size to find the last row, which may hold fewer than four odds.
                int endOfIndex = i + 1;
                ArrayList<Odd> itemsOfRow = new ArrayList<>();

                if (endOfIndex != size) {
                    int index = i * 4;

                    // A full row takes indices i*4 to i*4+3, so row 1 takes odds 4 to 7.
                    for (int j = index; j < index + 4; j++) {
                        itemsOfRow.add(rates.get(k).getOdds().get(j));
                    }
                } else {
                    int index = i * 4;
                    // The last row takes whatever remains; with 9 odds that is index 8 alone.
                    for (int j = index; j < rates.get(k).getOdds().size(); j++) {
                        itemsOfRow.add(rates.get(k).getOdds().get(j));
                    }
                }

                // Every row gets the shared listener, the match and the banko flag, so a click in
                // any row goes through the same single-pick logic.
                final OddRowView rateRow = new OddRowView(context,
                        rateClickListener, rateSelector, isBanko);
                rateRow.setRateRow(itemsOfRow);

                rateRowRootLL.addView(rateRow);
            }

            // The title goes through the same localization as the odd names.
            rateTitleTV.setText(localizeOdd(context, rates.get(k).getTitle()));

            rateLayout.addView(rowLayout);
        }
    }

    /*
     * Listener for rate items
     */
    public final OddView.OnRateItemClickedListener rateClickListener = new OddView.OnRateItemClickedListener() {
        // A second click on the picked odd clears it, and a click on any other odd moves the
        // single pick there. On every click, the localized name is stored on the odd before its
        // state changes.
        @Override
        public void onRateItemClicked(Odd selectedItem, View v) {

            selectedItem.setLocalizedName(localizeOdd(context, selectedItem.getName()));

            // If selected item is clicked two times cancel selection
            boolean selected = selectedItem.getState().equals("2");
            // State "2" marks the picked odd and "3" marks a cleared one.
            if (selected) {
                selectedItem.setState("3");
                // Clearing the pick on the match goes with the cache removal that
                // updateItemState(false) performs.
                rateSelector.setSelectedOdd(null);
                updateItemState(v, false, selectedItem.isBanko());
            } else {

                if (OddsLayout.this.selectedView != null) {
                    // Only one odd stays picked, so the earlier view is restyled as unpicked; that
                    // call also drops the match's cache entry, which is put back below.
                    updateItemState(OddsLayout.this.selectedView, false, selectedItem.isBanko());
                    OddsLayout.this.selectedItem.setState("3");
                }

                selectedItem.setState("2");

                // Set before updateItemState so that the cache entry is mapped from the match with
                // this odd already on it.
                rateSelector.setSelectedOdd(selectedItem);

                // Remembered so that a later pick of a different odd can restyle this view.
                OddsLayout.this.selectedView = v;
                OddsLayout.this.selectedItem = selectedItem;
                updateItemState(v, true, selectedItem.isBanko());
            }
        }

        /*
        Method to update item states
         */
        public final void updateItemState(View v, boolean selected, boolean isbanko) {
            // v must be an odd item view that holds all five of these ids.
            LinearLayout rateItemRootLL = v.findViewById(R.id.rateItemRootLL);
            TextView rateValueTV = v.findViewById(R.id.rateValueTV);
            TextView rateItemTitleTV = v.findViewById(R.id.rateItemTitleTV);
            View view = v.findViewById(R.id.rateItemDividerView);
            ImageView rateItemBankImage = v.findViewById(R.id.rateItemBankImage);

            // Picked branch: check the match limit, cache the match, then apply the highlighted
            // look.
            if (selected) {

                // When the match limit check fails, the pick is undone and the method returns
                // before caching or highlighting anything.
                if (!BetsWallUtils.checkMatchLimit(context, rateSelector.getMatchId())) {
                    // Undoes the pick just made in onRateItemClicked: the odd goes back to "3",
                    // the match holds no odd and no view is remembered. Any earlier picked view
                    // was already restyled as unpicked, so nothing stays highlighted.
                    OddsLayout.this.selectedItem.setState("3");
                    rateSelector.setSelectedOdd(null);
                    OddsLayout.this.selectedView = null;
                    return;
                }

                if (rateSelector != null && rateSelector.getMatchId() != null) {
                    // The entry is put under the match id, so each match keeps one pick;
                    // refreshCouponCount depends on context being MatchDetailActivity.
                    BetsWallApplication.cachedMap.put(rateSelector.getMatchId(), BetDetailsMapper.mapToDetails(rateSelector));
                    ((MatchDetailActivity) context).refreshCouponCount();
                }

                // Banko odds use their own pair of backgrounds in both states.
                if (isbanko)
                    rateItemRootLL.setBackgroundResource(R.drawable.banko_oddview_won_bg);
                else
                    rateItemRootLL.setBackgroundResource(R.drawable.yellow_layout_bg);

                rateItemTitleTV.setTextColor(context.getResources().getColor(R.color.darkGrayTextColor));
                rateValueTV.setTextColor(context.getResources().getColor(R.color.darkGrayTextColor));

                view.setBackgroundColor(context.getResources().getColor(R.color.darkGrayTextColor));
                // Picked items show dark text, a dark divider and the betting_tips icon on a
                // yellow or banko-won background.
                rateItemBankImage.setImageDrawable(getResources().getDrawable(R.drawable.betting_tips));

            } else {
                // Unpicking removes the match's entry both on a second click and when switching to
                // another odd; when switching, the picked branch puts the entry back right after.
                BetsWallApplication.cachedMap.remove(rateSelector.getMatchId());
                ((MatchDetailActivity) context).refreshCouponCount();

                if (isbanko)
                    rateItemRootLL.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                else
                    rateItemRootLL.setBackgroundResource(R.drawable.green_layout_bg);

                // Unpicked items go back to white text, a white divider and the white icon on a
                // green or banko default background.
                rateItemTitleTV.setTextColor(context.getResources().getColor(R.color.whiteColor));
                rateValueTV.setTextColor(context.getResources().getColor(R.color.whiteColor));

                view.setBackgroundColor(context.getResources().getColor(R.color.whiteColor));
                rateItemBankImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_bank_white));
            }

        }
    };
}

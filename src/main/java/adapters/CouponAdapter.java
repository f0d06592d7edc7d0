/*
 * Shows a coupon's bets in a RecyclerView as a header, one row per bet, and a footer with the
 * total odds, a stake field, projected winnings and a probability figure. totalOdds is the rounded
 * product of all bet odds. It is computed in the constructor and again whenever a bet is removed.
 * On each bind the footer reads it together with settledOdds, which it recomputes from the decided
 * bets. Row clicks come back through onClick, which finds the RowViewHolder stored as the clicked
 * view's tag and either removes the bet or passes its match to the CouponActionListener. The
 * footer writes stakeInput as the user types, and getStakeCents reads it back.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.customcomponent.RobotoRegularEditText;

import enums.Sport;

import models.BetDetailsModel;
import models.Coupon;

import com.company.betswall.R;

import app.ads.BetsWallUtils;

/**
 * Implements View.OnClickListener itself so that every row's remove button and match area share
 * one listener, which onCreateViewHolder sets.
 */
public class CouponAdapter
        extends RecyclerView.Adapter
        implements View.OnClickListener {

    /**
     * Kept in step with the bet list by the constructor and removeMatch. The footer multiplies it
     * into the projected winnings and divides by it for the probability.
     */
    public Double totalOdds = 0.0;
    public final Coupon coupon;
    public final Context context;
    public final CouponActionListener listener;
    /**
     * Last stake text read from the footer's field, in whole units as typed. It stays null until
     * the user enters something, and setStakeInput can also set it.
     */
    public String stakeInput;
    /**
     * Starts at 1.0 because it is a running product. The footer recomputes it from the bet list
     * and divides totalOdds by it.
     */
    public double settledOdds = 1.0;

    /**
     * View types. The values only need to be distinct; getItemViewType picks one from the
     * position.
     */
    private static final int ROW = 1;
    private static final int FOOTER = 0;
    private static final int HEADER = 2;

    public CouponAdapter(final Context context, final Coupon coupon, CouponActionListener listener) {
        this.coupon = coupon;
        this.context = context;
        // Must run after coupon is assigned, since computeOdds reads the bet list.
        totalOdds = computeOdds();
        this.listener = listener;
    }

    /**
     * Text of the cached rounded product, e.g. 3.0; nothing is recomputed here.
     */
    public String getTotalOddsText() {
        return totalOdds.toString();
    }

    /**
     * Multiplies the odds strings of all bets and rounds with BetsWallUtils.roundTo to 2 places,
     * e.g. "1.50" and "2.00" give 3.0. A null bet list yields 1. A null or non-numeric odds string
     * makes parseDouble throw, and nothing is caught here.
     */
    public final Double computeOdds() {
        double tmp = 1;
        if (coupon.getBetDetails() != null) {
            for (BetDetailsModel m : coupon.getBetDetails()) {
                tmp = tmp * Double.parseDouble(m.getOdds());
            }
        }
        return BetsWallUtils.roundTo(tmp, 2);
    }

    /**
     * Product of the odds of the bets counted as decided, starting from 1.0, so with none decided
     * the result is 1.0. Null entries and entries with an empty match status are skipped.
     */
    private double computeSettledOdds() {
        double tmp = 1.0;
        if (coupon.getBetDetails() != null) {
            for (BetDetailsModel m : coupon.getBetDetails()) {
                if (m == null || TextUtils.isEmpty(m.getMatchStatus()))
                    continue;
                // A bet counts when its settled flag is "1" and its status is not "2", or when its
                // status is not "0" and is either "2" or has status text FT. For example, a bet at
                // 1.50 with status "2" and one at 2.00 with status "0" and flag "0" give 1.5. A
                // bad odds string throws out of the first branch but is ignored in the second.
                if (!m.getMatchStatus().equals("2") && "1".equalsIgnoreCase(m.getSettledFlag())) {
                    tmp = tmp * Double.parseDouble(m.getOdds());
                } else if (!"0".equals(m.getMatchStatus()) && ("2".equals(m.getMatchStatus()) || "FT".equalsIgnoreCase(m.getStatusText()))) {
                    try {
                        tmp = tmp * Double.parseDouble(m.getOdds());
                    } catch (Exception e) {
                    }
                }
            }
        }
        return tmp;
    }

    @Override
    public int getItemCount() {
        // The header and footer add two positions, e.g. 3 bets give 5 items. The bet list must be
        // non-null here.
        return coupon.getBetDetails().size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With n bets, position 0 is the header, positions 1 to n are rows bound to bet position -
        // 1, and position n + 1 is the footer.
        if (position == coupon.getBetDetails().size()+1)
            return FOOTER;

        if (position == 0)
            return HEADER;

        return ROW;
    }

    /**
     * The stake is entered as whole units and returned times 100, e.g. "25" gives 2500. Returns
     * null for null, empty or any non-digit input such as "2.5", and for digits beyond int range.
     */
    public Integer getStakeCents() {
        if (stakeInput != null && !stakeInput.isEmpty()) {
            if (TextUtils.isDigitsOnly(stakeInput)) {
                try {
                    return Integer.parseInt(stakeInput) * 100;
                } catch (NumberFormatException e) {
                }
            }
        }
        return null;
    }

    /**
     * position is the adapter position, so the bet sits at index position - 1. Nothing happens
     * when the shared cachedMap is null. Otherwise the match id leaves the map, the bet leaves the
     * coupon, totalOdds is recomputed and the whole list is redrawn.
     */
    public void removeMatch(int position) {
        String matchId;

        if (BetsWallApplication.cachedMap != null) {
            matchId = coupon.getBetDetails().get(position-1).getMatchId();
            BetsWallApplication.cachedMap.remove(matchId);
            coupon.getBetDetails().remove(position - 1);
            totalOdds = computeOdds();
            notifyDataSetChanged();

            // Removing the last bet closes the screen with RESULT_OK, which requires context to be
            // an Activity.
            if (coupon.getBetDetails() != null && coupon.getBetDetails().isEmpty()) {
                ((Activity) context).setResult(Activity.RESULT_OK);
                ((Activity) context).finish();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RowViewHolder) {
            RowViewHolder realHolder = (RowViewHolder) holder;

            // Rows start at position 1 because position 0 is the header.
            BetDetailsModel betDetails = coupon.getBetDetails().get(position-1);

            if (betDetails != null) {
                if (betDetails.getHomeTeam() != null) {
                    realHolder.homeTeamText.setText(betDetails.getHomeTeam());
                }
                if (!TextUtils.isEmpty(betDetails.getHomeScore())) {
                    realHolder.homeScoreText.setText(betDetails.getHomeScore());
                }
                if (betDetails.getAwayTeam() != null) {
                    realHolder.awayTeamText.setText(betDetails.getAwayTeam());
                }
                if (!TextUtils.isEmpty(betDetails.getAwayScore())) {
                    realHolder.awayScoreText.setText(betDetails.getAwayScore());
                }
                if (betDetails.getRateName() != null) {
                    realHolder.rateNameText.setText(betDetails.getRateName());
                }
                if (betDetails.getOdds() != null) {
                    realHolder.rateValueText.setText(betDetails.getOdds());
                }

                // The live label is set in both directions so that a recycled holder does not keep
                // the previous row's state.
                if (betDetails.isLive()) {
                    realHolder.liveText.setVisibility(View.VISIBLE);
                } else {
                    realHolder.liveText.setVisibility(View.GONE);
                }

                // Basketball and tennis get their own icons. Every other sport value, including
                // null, uses the football icon.
                if (betDetails.getSport() == Sport.BASKETBALL) {
                    realHolder.sportIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.basketball));
                } else if (betDetails.getSport() == Sport.TENNIS){
                    realHolder.sportIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.tennis_ball));
                } else {
                    realHolder.sportIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_football_ball_icon_15));
                }

                // Status "0" hides the scores but keeps their space. Status "2" or status text FT
                // shows them in gray. Any other non-empty status shows them with their current
                // color. An empty status leaves the layout as it was.
                if (!TextUtils.isEmpty(betDetails.getMatchStatus())) {
                    if ("0".equals(betDetails.getMatchStatus())) {
                        realHolder.scoreLayout.setVisibility(View.INVISIBLE);
                    } else if ("2".equals(betDetails.getMatchStatus()) || "FT".equalsIgnoreCase(betDetails.getStatusText())) {
                        realHolder.scoreLayout.setVisibility(View.VISIBLE);
                        realHolder.homeScoreText.setTextColor(ContextCompat.getColor(context, R.color.textDefaultGrayColor));
                        realHolder.awayScoreText.setTextColor(ContextCompat.getColor(context, R.color.textDefaultGrayColor));
                    } else if (!"0".equals(betDetails.getMatchStatus()) && !"2".equals(betDetails.getMatchStatus())) {
                        realHolder.scoreLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (holder instanceof FooterViewHolder) {

            final FooterViewHolder realHolder = (FooterViewHolder) holder;
            double prob;

            if (totalOdds != null) {
                try {
                    // The probability is settledOdds / totalOdds as a percent. With totalOdds 6.0
                    // and settledOdds 2.0 it is 33.33 and shows yellow; below 25 shows red, and 50
                    // or more shows green. Any value of 100 or more is shown as 95. An exception
                    // here, such as a bad odds string in computeSettledOdds, leaves the
                    // probability views unchanged.
                    settledOdds = computeSettledOdds();
                    prob = 1 / (totalOdds / settledOdds)*100;
                    if (prob >= 100)
                        prob = 95;
                    realHolder.probabilityText.setText("%" + String.format("%.2f", prob));
                    if (prob < 25) {
                        realHolder.probabilityLabel.setTextColor(realHolder.probabilityLabel.getResources().getColor(R.color.loseRedColor));
                        realHolder.probabilityText.setTextColor(realHolder.probabilityLabel.getResources().getColor(R.color.loseRedColor));
                    } else if (prob < 50) {
                        realHolder.probabilityLabel.setTextColor(realHolder.probabilityLabel.getResources().getColor(R.color.drawYellowColor));
                        realHolder.probabilityText.setTextColor(realHolder.probabilityText.getResources().getColor(R.color.drawYellowColor));
                    } else {
                        realHolder.probabilityLabel.setTextColor(realHolder.probabilityLabel.getResources().getColor(R.color.statsGreenColor));
                        realHolder.probabilityText.setTextColor(realHolder.probabilityLabel.getResources().getColor(R.color.statsGreenColor));
                    }
                } catch (Exception e) {
                    // suppress
                }
            }

            realHolder.totalOddText.setText(totalOdds.toString());

            // A stake already in the field is applied again on rebind. Winnings are stake ×
            // totalOdds × 100, so 10 at odds 3.0 gives 3000.0 before formatAmount, and stakeInput
            // is refreshed.
            if (!TextUtils.isEmpty(realHolder.stakeEdit.getText())) {
                int stake = 100;
                Double total = Double.parseDouble(realHolder.stakeEdit.getText().toString()) * totalOdds * stake;
                realHolder.winningsText.setText(BetsWallUtils.formatAmount(Double.toString(total)));
                stakeInput = realHolder.stakeEdit.getText().toString();
            }

            // Recomputes the winnings on each edit with the same formula as above and stores the
            // new text in stakeInput.
            realHolder.stakeEdit.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // An empty field clears the winnings and skips parsing.
                    if (s.length() == 0){
                        realHolder.winningsText.setText("");
                        return;
                    }
                    // String.matches needs the whole text to match, so only a lone "0" is cleared.
                    if (s.toString().matches("^0"))
                        realHolder.stakeEdit.setText("");

                    int stake = 100;
                    Double total = Double.parseDouble(s.toString()) * totalOdds * stake;
                    realHolder.winningsText.setText(BetsWallUtils.formatAmount(Double.toString(total)));
                    stakeInput = realHolder.stakeEdit.getText().toString();
                }
            });

        }

    }

    @Override
    public void onClick(View view) {
        // onCreateViewHolder set the tag to the row's holder. Only removeButton and matchLayout
        // have this listener.
        RowViewHolder holder = (RowViewHolder)view.getTag();
        // This is the adapter position, so the bet index is position - 1, as in onBindViewHolder.
        int position = holder.getPosition();

        if (view.getId() == holder.removeButton.getId()) {
            removeMatch(position);
        } else if (view.getId() == holder.matchLayout.getId()) {
            // Match clicks are dropped when no listener was given.
            if (listener != null) {
                listener.onMatchClicked(coupon.getBetDetails().get(position-1).getMatchId(),
                        coupon.getBetDetails().get(position-1).isLive());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case FOOTER:
                View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_coupon_footer, parent, false);
                return new FooterViewHolder(footerView);
            case HEADER:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_header, parent, false);
                return new HeaderViewHolder(headerView);
            default:
                // Every type other than FOOTER and HEADER, that is ROW, gets an editable bet row.
                View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_row_for_edit, parent, false);
                RowViewHolder row_holder = new RowViewHolder(row);
                // Each clickable view carries its holder as its tag so that onClick can find the
                // row position.
                row_holder.removeButton.setTag(row_holder);
                row_holder.removeButton.setOnClickListener(this);
                row_holder.matchLayout.setTag(row_holder);
                row_holder.matchLayout.setOnClickListener(this);
                row_holder.homeTeamText.setTag(row_holder);
                row_holder.awayTeamText.setTag(row_holder);
                row_holder.rateNameText.setTag(row_holder);
                row_holder.rateValueText.setTag(row_holder);
                return row_holder;
        }
    }

    static public class HeaderViewHolder extends RecyclerView.ViewHolder{
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    // Static inner class to initialize the views of rows
    static public class RowViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout removeButton;
        public LinearLayout matchLayout;
        public TextView homeTeamText;
        public TextView homeScoreText;
        public TextView awayTeamText;
        public TextView awayScoreText;
        public TextView rateNameText;
        public TextView rateValueText;
        public TextView liveText;
        public TextView sportIcon;
        public LinearLayout scoreLayout;

        public RowViewHolder(View itemView) {
            super(itemView);
            removeButton = (LinearLayout) itemView.findViewById(R.id.removeMatchLL);
            matchLayout = (LinearLayout) itemView.findViewById(R.id.matchLL);
            scoreLayout = (LinearLayout) itemView.findViewById(R.id.scoreLL);
            homeTeamText = (TextView) itemView.findViewById(R.id.homeTeamTV);
            awayTeamText = (TextView) itemView.findViewById(R.id.awayTeamTV);
            rateNameText = (TextView) itemView.findViewById(R.id.rateNameTV);
            rateValueText = (TextView) itemView.findViewById(R.id.rateValueTV);
            liveText = (TextView) itemView.findViewById(R.id.canliTV);
            sportIcon = (TextView) itemView.findViewById(R.id.sportTypeIcon);
            // The score views are looked up inside scoreLayout, so scoreLayout must be found
            // first.
            homeScoreText = (TextView) scoreLayout.findViewById(R.id.homeTeamScoreTV);
            awayScoreText = (TextView) scoreLayout.findViewById(R.id.awayTeamScoreTV);
        }
    }

    static public class FooterViewHolder extends RecyclerView.ViewHolder{
        public RobotoRegularEditText stakeEdit;
        public TextView totalOddText;
        public TextView winningsText;
        public TextView probabilityText;
        public TextView probabilityLabel;

        public FooterViewHolder(View view) {
            super(view);

            // The stake field, which onBindViewHolder and its text watcher read.
            stakeEdit = (RobotoRegularEditText) view.findViewById(R.id.couponValueTV);
            totalOddText = (TextView) view.findViewById(R.id.totalOddValueTV);
            winningsText = (TextView) view.findViewById(R.id.pbTotalValueTV);
            probabilityLabel = (TextView) view.findViewById(R.id.coupon_probability_tv);
            probabilityText = (TextView) view.findViewById(R.id.coupon_probability);
        }
    }

    /**
     * interface to be able to handle click events
     */
    public interface CouponActionListener {
        void onMatchClicked(String matchId, boolean live);
    }

    /**
     * Static accessors for the public fields; they add no logic.
     */
    public static Double getTotalOdds(CouponAdapter couponAdapter) {
        return couponAdapter.totalOdds;
    }

    public static void setStakeInput(CouponAdapter couponAdapter, String stakeInput) {
        couponAdapter.stakeInput = stakeInput;
    }

}

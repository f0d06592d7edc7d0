/*
 * Feeds a RecyclerView with banko coupon lines mixed with ad rows. The constructor and addCoupons
 * pass coupons through AdManager.insertAds to build rows. Item count, view types and binding all
 * read rows, while coupons keeps only the coupon lines for getLastCouponId. getItemViewType picks
 * the ad or coupon holder from the class of each row, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder either detaches the ad view or lets CouponViewHolder.bindCoupon
 * fill the row. Tapping a coupon row opens MatchDetailActivity through startContextActivity.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.company.betswall.MatchDetailActivity;
import com.company.betswall.customcomponent.OddsLayout;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import com.company.betswall.R;
import models.BankoCouponLine;
import enums.Sport;
import app.ads.AdManager;
import app.ads.StringUtils;
import formatting.DateFormatter;

public class BankoAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final RecyclerView recyclerView;

    /**
     * Holds BankoCouponLine objects and LinearLayout ad views in display order; every
     * position-based method reads this list, so changes to it reach the RecyclerView only after a
     * notify call.
     */
    public List rows = new ArrayList();
    /**
     * Holds the same list object the caller passed in, so addCoupons also grows the caller's list;
     * it holds coupon lines only, never ads.
     */
    public final List<BankoCouponLine> coupons;

    public BankoAdapter(RecyclerView recyclerView, Context context, List<BankoCouponLine> coupons) {
        this.context = context;
        this.recyclerView = recyclerView;
        // AdManager.insertAds places ads among the initial coupons, and the list it returns
        // replaces the empty default.
        this.rows = AdManager.insertAds(recyclerView, coupons, true, 1, "Banko Fragment");
        this.coupons = coupons;
    }

    public void addCoupons(List<BankoCouponLine> coupons) {
        this.coupons.addAll(coupons);
        // Ads are inserted over the new batch only and appended after the existing rows, so rows
        // already on screen keep their positions; notifyDataSetChanged then rebinds everything.
        List newRows = AdManager.insertAds(recyclerView, coupons, true, 1, "Banko Fragment");
        this.rows.addAll(newRows);
        notifyDataSetChanged();
    }

    /**
     * Returns the id of the last coupon in the order they were added, or "0" when no coupon has
     * been loaded yet; it reads coupons, not rows, so ads never affect it.
     */
    public String getLastCouponId() {
        String maxId = "0";
        if (coupons.size() > 0) {
            maxId = coupons.get(coupons.size() - 1).getId();
        }
        return maxId;
    }

    /**
     * Holds the views of one banko_coupon_row; bindCoupon resets or overwrites each view it
     * touches, so a recycled holder does not show its previous coupon's state.
     */
    public class CouponViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout rowLayout;
        public final ImageView countryFlag;
        public final TextView startDateText;
        public final TextView startTimeText;
        public final TextView oddText;
        public final TextView predictText;
        public final TextView homeTeamText;
        public final TextView awayTeamText;
        public final ImageView statusImage;
        public final TextView homeScoreText;
        public final TextView awayScoreText;
        public final ImageView sportImage;
        public final TextView minuteText;

        public CouponViewHolder(View itemView) {
            super(itemView);
            rowLayout = (LinearLayout) itemView.findViewById(R.id.banko_coupon_row_layout);
            countryFlag = (ImageView) itemView.findViewById(R.id.banko_coupon_row_country_flag_image);
            startDateText = (TextView) itemView.findViewById(R.id.banko_coupon_row_country_match_start_date_text);
            startTimeText = (TextView) itemView.findViewById(R.id.banko_coupon_row_country_match_start_time_text);
            minuteText = (TextView) itemView.findViewById(R.id.banko_coupon_row_country_match_minute_text);
            statusImage = (ImageView) itemView.findViewById(R.id.banko_coupon_row_coupon_status_image);
            oddText = (TextView) itemView.findViewById(R.id.banko_coupon_row_coupon_odd_text);
            predictText = (TextView) itemView.findViewById(R.id.banko_coupon_row_coupon_predict_text);

            homeScoreText = (TextView) itemView.findViewById(R.id.banko_coupon_row_coupon_home_score_text);
            awayScoreText = (TextView) itemView.findViewById(R.id.banko_coupon_row_coupon_away_score_text);
            homeTeamText = (TextView) itemView.findViewById(R.id.banko_coupon_row_coupon_home_team_text);
            awayTeamText = (TextView) itemView.findViewById(R.id.banko_coupon_row_coupon_away_team_text);

            sportImage = (ImageView) itemView.findViewById(R.id.imageViewSportTypeBankoMatches);
        }

        public void bindCoupon(final Context context, final BankoCouponLine coupon) {
            String homeName = "";
            String awayName = "";
            // team names are localized through string resources when one exists
            try {
                // StringUtils.getIntFieldValue turns the whitespace-stripped name into a resource
                // id; if that lookup or getString throws, the catch keeps the raw name from the
                // coupon.
                homeName = context.getString(StringUtils.getIntFieldValue(StringUtils.removeWhitespace(coupon.getHomeTeam())));
            } catch (Exception e) {
                homeName = coupon.getHomeTeam();
            }
            try {
                awayName = context.getString(StringUtils.getIntFieldValue(StringUtils.removeWhitespace(coupon.getAwayTeam())));
            } catch (Exception e) {
                awayName = coupon.getAwayTeam();
            }

            // Names longer than 12 characters are cut to 12 plus a dot, e.g. "Manchester United"
            // (17) becomes "Manchester U."; a null name is passed to setText unchanged.
            if (homeName != null && homeName.length() > 12) {
                homeName = homeName.substring(0, 12) + ".";
                homeTeamText.setText(homeName);
            } else {
                homeTeamText.setText(homeName);
            }

            if (awayName != null && awayName.length() > 12) {
                awayName = awayName.substring(0, 12) + ".";
                awayTeamText.setText(awayName);
            } else {
                awayTeamText.setText(awayName);
            }

            // Colors, visibilities, background and status image are reset to defaults first
            // because the status branches below change them only for some statuses, and the holder
            // may be recycled from another coupon.
            homeScoreText.setTextColor(ContextCompat.getColor(awayScoreText.getContext(), R.color.black));
            awayScoreText.setTextColor(ContextCompat.getColor(awayScoreText.getContext(), R.color.black));

            homeScoreText.setVisibility(View.VISIBLE);
            homeScoreText.setText(coupon.getHomeScore());

            awayScoreText.setVisibility(View.VISIBLE);
            awayScoreText.setText(coupon.getAwayScore());
            oddText.setText(coupon.getOdd());
            predictText.setText(OddsLayout.localizeOdd(context, coupon.getPrediction()));
            rowLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.coupon_default_bg));
            statusImage.setImageResource(R.drawable.qm);

            startDateText.setVisibility(View.GONE);
            startTimeText.setVisibility(View.GONE);
            minuteText.setVisibility(View.GONE);

            // Cleared before loading so that when the flag lookup fails and the catch swallows the
            // error, the row shows no flag rather than a previous coupon's.
            countryFlag.setImageDrawable(null);
            // The sport icon is shown only when a sport code is present, with separate drawables
            // for football, basketball and tennis.
            if (coupon.getSportCode() != null) {
                sportImage.setVisibility(View.VISIBLE);
                if (coupon.getSport() == Sport.FOOTBALL) {
                    sportImage.setImageResource(R.drawable.f);
                } else if (coupon.getSport() == Sport.BASKETBALL) {
                    sportImage.setImageResource(R.drawable.b);
                } else if (coupon.getSport() == Sport.TENNIS) {
                    sportImage.setImageResource(R.drawable.tennis_ball);
                }
            } else {
                sportImage.setVisibility(View.GONE);
            }

            try {
                // Tennis rows use the fixed new_world.png flag instead of the coupon's country
                // flag; other rows resolve getCountryFlag through SearchAdapter2.toResourceName
                // and getIdentifier. getIdentifier returns 0 for an unknown name, Picasso throws
                // on a zero resource id, and the catch below takes the error.
                if (coupon.getSportCode() != null) {
                    if (coupon.getSport() == Sport.TENNIS) {
                        Picasso
                                .get()
                                .load(context.getResources().getIdentifier(SearchAdapter2.toResourceName("new_world.png"), "drawable", context.getPackageName()))
                                .into(countryFlag);
                    } else {
                        Picasso
                                .get()
                                .load(context.getResources().getIdentifier(SearchAdapter2.toResourceName(coupon.getCountryFlag()), "drawable", context.getPackageName()))
                                .into(countryFlag);
                    }
                } else {
                    Picasso
                            .get()
                            .load(context.getResources().getIdentifier(SearchAdapter2.toResourceName(coupon.getCountryFlag()), "drawable", context.getPackageName()))
                            .into(countryFlag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Status "1" shows the minute text and paints both scores red. Postp., AET, Cancl.,
            // Susp. and HT become localized strings, a null minute becomes blank, and any other
            // value gets an apostrophe, e.g. "67" shows as 67'.
            if (coupon.getMatchStatus().equals("1")) {
                minuteText.setVisibility(View.VISIBLE);
                homeScoreText.setTextColor(ContextCompat.getColor(awayScoreText.getContext(), R.color.red));
                awayScoreText.setTextColor(ContextCompat.getColor(awayScoreText.getContext(), R.color.red));

                try {
                    if (coupon.getMinute() == null) {
                        minuteText.setText("");
                    } else if (coupon.getMinute().equals("Postp.")) {
                        minuteText.setText(context.getString(R.string.matchStatusPostP));
                    } else if (coupon.getMinute().equals("AET")) {
                        minuteText.setText(context.getString(R.string.matchStatusAet));
                    } else if (coupon.getMinute().equals("Cancl.")) {
                        minuteText.setText(context.getString(R.string.matchStatusCanceled));
                    } else if (coupon.getMinute().equals("Susp.")) {
                        minuteText.setText(context.getString(R.string.matchStatusSusp));
                    } else if (coupon.getMinute().equals("HT")) {
                        minuteText.setText(context.getString(R.string.matchStatusHT));
                    } else {
                        minuteText.setText(coupon.getMinute() + "'");
                    }

                } catch (NumberFormatException e) {
                    minuteText.setText(coupon.getMinute());
                }
            } else if (coupon.getMatchStatus().equals("2")) {
                // Status "2" colors the row by result status: "2" gives the won background and
                // icon, "3" the lose ones, and any other value keeps the defaults set above. The
                // time slot then shows the matchStatusFT string and the date slot the formatted
                // match date.
                if (coupon.getResultStatus().equals("2")) {
                    rowLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.coupon_won_bg));
                    statusImage.setImageResource(R.drawable.won);
                } else if (coupon.getResultStatus().equals("3")) {
                    rowLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.coupon_lose_bg));
                    statusImage.setImageResource(R.drawable.fail);
                }

                startTimeText.setVisibility(View.VISIBLE);
                startTimeText.setText(context.getResources().getString(R.string.matchStatusFT));
                startDateText.setVisibility(View.VISIBLE);
                startDateText.setText(DateFormatter.formatDate(coupon.getMatchDate()));
            } else {
                // For any other status the scores are hidden with INVISIBLE, so they keep their
                // space in the layout, and the match's start time and date are shown.
                homeScoreText.setVisibility(View.INVISIBLE);
                awayScoreText.setVisibility(View.INVISIBLE);

                startTimeText.setVisibility(View.VISIBLE);
                startTimeText.setText(DateFormatter.formatTime(coupon.getMatchDate()));
                startDateText.setVisibility(View.VISIBLE);
                startDateText.setText(DateFormatter.formatDate(coupon.getMatchDate()));
            }

            // The click listener is replaced on every bind, so it opens MatchDetailActivity for
            // the coupon currently shown, passing its match id and liveOdds flag as extras.
            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("matchId", coupon.getMatchId());
                    bundle.putBoolean("liveOdds", coupon.isLiveOdds());
                    Intent i = new Intent(context, MatchDetailActivity.class);
                    i.putExtras(bundle);
                    startContextActivity(context, i);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 10 comes from getItemViewType for ad rows and gets the large ad layout; every
        // other type gets a coupon row.
        if (viewType == 10) {
            View adContainer = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_ad_large, parent, false);
            return new AdViewHolder(adContainer);
        } else {
            return new CouponViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.banko_coupon_row, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // ad rows are stored as LinearLayout instances among the coupons
        if (rows.get(position) instanceof LinearLayout)
            return 10;
        else
            return 20;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For an ad position the holder's container is emptied and the stored ad view is detached
        // from any earlier parent, since a View can have only one parent at a time.
        if (getItemViewType(position) == 10) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            LinearLayout adView = (LinearLayout) rows.get(position);
            ViewGroup adCardView = (ViewGroup) adViewHolder.itemView;
            if (adCardView.getChildCount() > 0) {
                adCardView.removeAllViews();
            }
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
        } else {
            CouponViewHolder myHolder = (CouponViewHolder) holder;
            // The cast holds because getItemViewType gives 10 for every LinearLayout row, so this
            // branch only sees the remaining rows.
            myHolder.bindCoupon(context, (BankoCouponLine) rows.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Holder for the large ad layout; it keeps a reference to its layout_ad_large_ad_view child.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public final View adView;

        public AdViewHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.layout_ad_large_ad_view);
        }
    }

    /**
     * Logs a fixed message, returns without doing anything when the intent is null, and otherwise
     * starts the activity from the given context.
     */
    public static void startContextActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        context.startActivity(intent);
    }
}

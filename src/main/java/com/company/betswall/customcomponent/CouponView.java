/*
 * Shows one betting coupon as a feed card. The constructor inflates the card shell. populateCoupon
 * builds a fixed set of reusable views once: a header, a divider and row for each slot, and a
 * footer. setData fills those prebuilt rows from a Coupon and hides any slots that are not needed.
 * populateCoupon must run before setData, because setData reads the footer views and rowViews that
 * it creates. Clicks go through onClick to the CouponActionListener as integer action codes, row
 * clicks go to a ClickHandler, and the couponData and listener fields read there are the ones
 * stored by the last setData call.
 */
package com.company.betswall.customcomponent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.company.betswall.BetsWallApplication;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Picasso;

import listeners.ClickHandler;
import listeners.CommentClickListener;
import listeners.CouponActionListener;

import java.util.ArrayList;

import com.company.betswall.R;

import adapters.SearchAdapter;
import adapters.SearchAdapter2;

import models.BetDetailsModel;
import models.Coupon;

import enums.Sport;

import app.ads.BetsWallUtils;
import app.ads.CircleTransformation;
import app.ads.MailClientIntents;
import app.ads.StringUtils;
import app.network.MediaHost;

import formatting.DateFormatter;

public class CouponView extends LinearLayout implements View.OnClickListener {

    public final Context context;
    public TextView likeCountText, commentCountText, betNowButton,
            userNameText, couponMessageText, rateCouponText,
            messageText, rateTotalValueText, rateTotalPercentText, pbTotalPercentText,
            probabilityLabel, probabilityText;
    public LinearLayout shareButton, likeButton, couponContainer, commentButton, rateCouponContainer, buttonsContainer;
    public RelativeLayout cardView, probabilityContainer;
    /**
     * Number of row slots fixed by the first populateCoupon call; setData's show/hide loop walks
     * rowCount * 2 entries of rowViews.
     */
    public int rowCount;
    public TextView timeText;
    public ImageView likeIcon;
    public ImageView userTeamImage;
    public ImageView userCountryImage;
    /**
     * Holds views in pairs: even index is a coupon_row, odd index is the divider created with it,
     * so bet i is bound to rowViews.get(i * 2).
     */
    public ArrayList rowViews;
    public View messageDivider;
    public Coupon couponData;
    public CouponActionListener listener;
    public boolean isCompact = false;
    public boolean hideActions;
    public ImageView userPicImage;

    public CouponView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initViews();
    }

    /**
     * Passes only the bet's match id and live flag to the handler; the clicked view is not used.
     */
    public static void onRowClick(ClickHandler handler, BetDetailsModel db, View view) {
        handler.onMatchClick(db.getMatchId(), db.isLive());
    }

    /**
     * Changes the given coupon in place so that only bet details whose state is "0" remain; for
     * states "0", "2", "0" two details are kept, and the view's bound coupon keeps this shorter
     * list afterwards.
     */
    private void setShareAbleCoupon(Coupon coupon) {
        ArrayList<BetDetailsModel> nonEmptyStateBetDetailsModels = new ArrayList<>();
        for (BetDetailsModel betDetailsModel: coupon.getBetDetails()) {
            if (betDetailsModel.getState().equals("0")) {
                nonEmptyStateBetDetailsModels.add(betDetailsModel);
            }
        }
        coupon.setBetDetails(nonEmptyStateBetDetailsModels);
    }

    public final void initViews() {
        LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        infalInflater.inflate(R.layout.feed_view, this);
        this.messageText = (TextView) findViewById(R.id.messageTV);
        this.userNameText = (TextView) findViewById(R.id.userNameTV);
        this.timeText = (TextView) findViewById(R.id.timeTV);
        this.userPicImage = (ImageView) findViewById(R.id.userPicImg);
        this.userTeamImage = (ImageView) findViewById(R.id.userTeamImg);
        this.userCountryImage = (ImageView) findViewById(R.id.userCountryImg);
        // Looks up the same messageTV as messageText, so both fields refer to one TextView and
        // setData writes its text twice.
        this.couponMessageText = (TextView) findViewById(R.id.messageTV);
        this.cardView = (RelativeLayout) findViewById(R.id.cardViewItem);
        this.couponContainer = (LinearLayout) findViewById(R.id.couponLL);
        this.rateCouponText = (TextView) findViewById(R.id.rateCoupon);
        this.rateCouponContainer = (LinearLayout) findViewById(R.id.rateCouponContainer);
        this.messageDivider = findViewById(R.id.messageDivider);
        this.userPicImage.setOnClickListener(this);


        // Starts empty; populateCoupon appends to it, and setData indexes into it.
        rowViews = new ArrayList();

        // Clearing the container makes the childCount guard in populateCoupon pass on its first
        // call.
        couponContainer.removeAllViews();
    }

    public void populateCoupon(int rowCount, boolean isCompact, boolean hideActions) {
        // Guard so later calls do nothing: the rowCount, isCompact and hideActions of the first
        // call stay for the life of the view, and rows are never rebuilt for a recycled card.
        if (couponContainer.getChildCount() > 0)
            return;

        this.rowCount = rowCount;
        this.isCompact = isCompact;
        this.hideActions = hideActions;

        View header = LayoutInflater.from(context).inflate(R.layout.coupon_header, null);
        // Kept so the header divider can be hidden when hideActions is set.
        View dividerr = header.findViewById(R.id.dividerr);
        couponContainer.addView(header);


        // Each slot adds a 1-pixel divider and then its row to the container, but records them as
        // row then divider in rowViews. For rowCount 3 the container ends up as header, d, r, d,
        // r, d, r, divider, footer, divider2, and rowViews has 6 entries.
        for (int i = 0; i < rowCount; i++) {
            View row = LayoutInflater.from(context).inflate(R.layout.coupon_row, null);

            View dividerVIew = new View(context);
            dividerVIew.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            dividerVIew.setBackgroundColor(context.getResources().getColor(R.color.tooTooLightGrayTextColor));
            rowViews.add(row);
            rowViews.add(dividerVIew);
            couponContainer.addView(dividerVIew);
            couponContainer.addView(row);

        }


        View dividerVIew = new View(context);
        dividerVIew.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        dividerVIew.setBackgroundColor(context.getResources().getColor(R.color.tooTooLightGrayTextColor));


        View dividerVIew2 = new View(context);
        // Zero height, so this trailing divider takes no space even when it is visible.
        dividerVIew2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        dividerVIew2.setBackgroundColor(context.getResources().getColor(R.color.tooTooLightGrayTextColor));

        View footer = LayoutInflater.from(context).inflate(R.layout.coupon_footer, null);
        rateTotalValueText = (TextView) footer.findViewById(R.id.rateTotalValueTV);
        rateTotalPercentText = (TextView) footer.findViewById(R.id.rateTotalPercentTV);
        pbTotalPercentText = (TextView) footer.findViewById(R.id.pbTotalPercentTV);

        probabilityLabel = (TextView) footer.findViewById(R.id.coupon_probability_tv);
        probabilityText = (TextView) footer.findViewById(R.id.coupon_probability);
        probabilityContainer = (RelativeLayout) footer.findViewById(R.id.coupon_probability_ll);

        buttonsContainer = (LinearLayout) footer.findViewById(R.id.buttonsLL);
        // With actions hidden, the button bar and both extra dividers are removed; otherwise only
        // the button bar's visibility is set.
        if (hideActions) {
            buttonsContainer.setVisibility(View.GONE);
            dividerVIew2.setVisibility(View.GONE);
            dividerr.setVisibility(View.GONE);
        } else {
            buttonsContainer.setVisibility(View.VISIBLE);
        }
        betNowButton = (TextView) footer.findViewById(R.id.betnow);
        likeCountText = (TextView) footer.findViewById(R.id.likeCountTV);
        commentCountText = (TextView) footer.findViewById(R.id.commentCountTV);
        likeIcon = (ImageView) footer.findViewById(R.id.likeBtn);
        likeButton = (LinearLayout) footer.findViewById(R.id.likeBtnll);

        shareButton = (LinearLayout) footer.findViewById(R.id.shareBtn);
        commentButton = (LinearLayout) footer.findViewById(R.id.commentBtn);
        likeButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // A hidden bet-now button gets no click listener; setData hides it again on every bind.
        if (hideActions) {
            betNowButton.setVisibility(View.GONE);
        } else {
            betNowButton.setOnClickListener(this);
        }
        // Clicking an empty area of the card reports action 0; rows set their own listeners in
        // setData, so row clicks go to the ClickHandler instead.
        couponContainer.setOnClickListener(this);


        couponContainer.addView(dividerVIew);
        couponContainer.addView(footer);
        couponContainer.addView(dividerVIew2);
    }

    /**
     * Maps the clicked view to an action code: container 0, like 1, bet now 2, comment 3. Share
     * builds its own intent. Only the container branch checks couponData for null.
     */
    @Override
    public void onClick(View v) {
        if (v == couponContainer) {
            if (listener != null && couponData != null) {
                listener.onCouponAction(couponData, 0);
            }
        } else if (v == betNowButton) {
            if (listener != null) {
                // The coupon is cut down to open ("0") bets before the listener sees it, and the
                // same object stays bound to this view.
                setShareAbleCoupon(couponData);
                listener.onCouponAction(couponData, 2);
            }
        } else if (v == likeButton) {
            if (listener != null) {
                listener.onCouponAction(couponData, 1);
            }
        } else if (v == commentButton) {
            if (listener != null) {
                listener.onCouponAction(couponData, 3);
            }
        } else if (v == shareButton) {

            // A listener must be set for share to work, even though the listener itself is not
            // called; the intent is built from this view and wrapped in a chooser titled with the
            // couponCategory string.
            if (listener != null) {
                Intent msgIntent = MailClientIntents.INSTANCE.ShareCoupon(this);

                startActivitySafely(context, Intent.createChooser(msgIntent, context.getString(R.string.couponCategory)));
            }

        }
    }

    public void setData(Coupon coupon, CouponActionListener listener, ClickHandler openCoupon) {
        // With no CommentClickListener, a profile-picture click only reports action 4 to the
        // listener.
        setData(coupon, listener, openCoupon,null);
    }

    /**
     * Binds a coupon to the prebuilt rows and can be called again for a recycled view. A null
     * coupon hides the whole card, and a non-null coupon shows it again.
     */
    @SuppressLint("InflateParams")
    public void setData(final Coupon coupon, final CouponActionListener listener, final ClickHandler openCoupon, final CommentClickListener viewProfile) {
        this.couponData = coupon;
        this.listener = listener;

        if (coupon == null) {

            cardView.setVisibility(GONE);

        } else {
            cardView.setVisibility(VISIBLE);
            // Status "2" gives the won background and "3" the lost one; null or any other status
            // gives the default. The probability visibility set here is replaced later by the
            // showProbability check, so only the background lasts.
            if (coupon.getStatus() != null && coupon.getStatus().equals("2")) {
                probabilityContainer.setVisibility(INVISIBLE);
                cardView.setBackground(ContextCompat.getDrawable(this.context, R.drawable.coupon_won_bg));
            } else if (coupon.getStatus() != null && coupon.getStatus().equals("3")) {
                probabilityContainer.setVisibility(INVISIBLE);
                cardView.setBackground(ContextCompat.getDrawable(this.context, R.drawable.coupon_lose_bg));
            } else {
                probabilityContainer.setVisibility(VISIBLE);
                cardView.setBackground(ContextCompat.getDrawable(this.context, R.drawable.coupon_default_bg));
            }
            // A null total leaves whatever text the recycled view already had.
            if (coupon.getTotalOdds() != null) {
                rateTotalValueText.setText(coupon.getTotalOdds());
            }
            if (!TextUtils.isEmpty(coupon.getMessage())) {
                couponMessageText.setVisibility(VISIBLE);
                couponMessageText.setText(coupon.getMessage());
            } else {
                // INVISIBLE rather than GONE, so the message area keeps its space.
                couponMessageText.setVisibility(INVISIBLE);
            }

            if (coupon.getTotalPercent() != null && !coupon.getTotalPercent().equals("")) {
                rateTotalPercentText.setText(BetsWallUtils.formatAmount(coupon.getTotalPercent()));
                if (coupon.getTotalOdds() != null) {
                    // Commas are turned into dots before parsing, so "10,5" and "3,20" give 10.5 *
                    // 3.2 = 33.6, which is passed to formatAmount as "33.6". A value that is not a
                    // number makes parseDouble throw out of setData.
                    double totalValue = Double.parseDouble(coupon.getTotalPercent().replace(",", ".")) * Double.parseDouble(coupon.getTotalOdds().replace(",", "."));
                    pbTotalPercentText.setText(BetsWallUtils.formatAmount(Double.toString(totalValue)));
                }
            }
            // betOn becomes true when any bet is in a pre-start or unrecognised state and decides
            // whether bet now is shown. prob builds up the product of the per-bet probabilities.
            // scoreon records whether any bet has a score. rowforshow is how many slots stay
            // visible.
            boolean betOn = false;
            // set only by open ("0") bets, controls the probability footer
            boolean showProbability = false;
            double prob = 1;
            boolean scoreon = false;
            int rowforshow = 0;
            // The first pass sets scoreon before any row is bound, so rows that have not started
            // keep an empty score area whenever another bet in the coupon has a score.
            if (coupon.getBetDetails() != null && coupon.getBetDetails().size() > 0) {
                for (BetDetailsModel db : coupon.getBetDetails()) {
                    if (db != null && (!TextUtils.isEmpty(db.getHomeScore()) || !TextUtils.isEmpty(db.getAwayScore())))
                        scoreon = true;
                }

                // Every detail takes a slot, so the list size must not exceed rowCount or
                // rowViews.get(i * 2) is out of range.
                rowforshow = coupon.getBetDetails().size();
                for (int i = 0; i < coupon.getBetDetails().size(); i++) {


                    final View row = (View) rowViews.get(i * 2);
                    TextView dateTV = (TextView) row.findViewById(R.id.dateTV);
                    TextView matchMinuteTV = (TextView) row.findViewById(R.id.matchMinute);

                    TextView timeTV = (TextView) row.findViewById(R.id.timeTV);
                    TextView homeScoreTV = (TextView) row.findViewById(R.id.homeTeamScoreTV);
                    TextView awayScoreTV = (TextView) row.findViewById(R.id.awayTeamScoreTV);
                    TextView homeTeamTV = (TextView) row.findViewById(R.id.homeTeamTV);
                    TextView awayTeamTV = (TextView) row.findViewById(R.id.awayTeamTV);
                    TextView rateNameTV = (TextView) row.findViewById(R.id.rateNameTV);
                    TextView rateValueTV = (TextView) row.findViewById(R.id.rateValueTV);
                    ImageView success = (ImageView) row.findViewById(R.id.successImg);
                    ImageView failed = (ImageView) row.findViewById(R.id.failedImg);
                    final ImageView ball = (ImageView) row.findViewById(R.id.imageViewCouponRowSportyType);
                    LinearLayout liveOddIconLayout = row.findViewById(R.id.liveOddIconLayout);
                    LinearLayout scoreLL = row.findViewById(R.id.scoreLL);
                    TextView liveOddIcon = row.findViewById(R.id.liveOddIcon);


                    // A null detail is skipped without binding, but it still counts toward
                    // rowforshow, so its slot stays visible with its previous content.
                    final BetDetailsModel db = coupon.getBetDetails().get(i);

                    if (db == null)
                        continue;


                    // Replaced on each bind so the lambda captures this call's bet and handler.
                    row.setOnClickListener(clickedView -> {
                        onRowClick(openCoupon, db, clickedView);
                    });


                    // Any sport other than basketball or tennis shows the soccer icon.
                    if (db.getSport() == Sport.BASKETBALL) {
                        ball.setImageResource(R.drawable.basketball);
                    } else if (db.getSport() == Sport.TENNIS) {
                        ball.setImageResource(R.drawable.tennis_ball);
                    } else {
                        ball.setImageResource(R.drawable.soccer);
                    }

                    if(db.isLive()) {
                        liveOddIcon.setVisibility(VISIBLE);
                        liveOddIconLayout.setVisibility(VISIBLE);
                    } else {
                        liveOddIcon.setVisibility(GONE);
                        liveOddIconLayout.setVisibility(GONE);
                    }

                    // An empty state skips all state-based layout; team names and odds below are
                    // still set.
                    if (!TextUtils.isEmpty(db.getState())) {
                        rateNameTV.setVisibility(VISIBLE);
                        rateValueTV.setVisibility(VISIBLE);
                        // State "2" is treated as finished. Result "2" shows the success icon and
                        // leaves prob unchanged, result "3" shows the failed icon and sets prob to
                        // 0 for the whole coupon, and any other result shows neither icon.
                        if (db.getState().equals("2")) {
                            dateTV.setVisibility(View.GONE);
                            timeTV.setVisibility(View.GONE);
                            matchMinuteTV.setVisibility(View.GONE);
                            if (db.getResult().equals("2")) {
                                success.setVisibility(View.VISIBLE);
                                failed.setVisibility(View.GONE);
                                prob *= 1;
                            } else if (db.getResult().equals("3")) {
                                success.setVisibility(View.GONE);
                                failed.setVisibility(View.VISIBLE);
                                prob *= 0;
                            } else {
                                success.setVisibility(View.GONE);
                                failed.setVisibility(View.GONE);
                            }
                            scoreLL.setVisibility(VISIBLE);
                            int textColor = ContextCompat.getColor(this.context, R.color.textDefaultGrayColor);
                            homeScoreTV.setTextColor(textColor);
                            awayScoreTV.setTextColor(textColor);
                            homeScoreTV.setText(db.getHomeScore());
                            awayScoreTV.setText(db.getAwayScore());
                        } else if (db.getState().equals("1") || db.getState().equals("3") || db.getState().equals("4")) {
                            if (!TextUtils.isEmpty(db.getDiscountFlag()) && "1".equals(db.getDiscountFlag())) {
                                prob = prob * 0.90;
                            } else {
                                prob = prob * (1.0 / Double.parseDouble(db.getOdds()));
                            }

                            dateTV.setVisibility(View.GONE);
                            timeTV.setVisibility(View.GONE);
                            matchMinuteTV.setVisibility(View.VISIBLE);
                            success.setVisibility(View.GONE);
                            failed.setVisibility(View.GONE);
                            scoreLL.setVisibility(VISIBLE);
                            int textColor = ContextCompat.getColor(this.context, R.color.red);
                            homeScoreTV.setTextColor(textColor);
                            awayScoreTV.setTextColor(textColor);
                            homeScoreTV.setText(db.getHomeScore());
                            awayScoreTV.setText(db.getAwayScore());
                            if (db.getMatchMinute() != null) {
                                String matchMinute = db.getMatchMinute();
                                // Known status codes map to localised strings; any other value is
                                // shown as a minute, so "67" becomes "67'".
                                switch (matchMinute) {

                                    case ("HT"):
                                        matchMinuteTV.setText(this.context.getString(R.string.matchStatusHT));
                                        break;
                                    case ("AET"):
                                        matchMinuteTV.setText(this.context.getString(R.string.matchStatusAet));
                                        break;
                                    case ("Susp."):
                                        matchMinuteTV.setText(this.context.getString(R.string.matchStatusSusp));
                                        break;
                                    case ("Cancl."):
                                        matchMinuteTV.setText(this.context.getString(R.string.matchStatusCanceled));
                                        break;
                                    case ("Postp."):
                                        matchMinuteTV.setText(this.context.getString(R.string.matchStatusPostP));
                                        break;
                                    default:
                                        matchMinuteTV.setText(db.getMatchMinute() + "'");
                                }
                            }


                        } else if (db.getState().equals("0") || db.getState().equals("6") || db.getState().equals("5")) {
                            if (db.getState().equals("0")) {
                                if (!TextUtils.isEmpty(db.getDiscountFlag()) && "1".equals(db.getDiscountFlag())) {
                                    prob = prob * 0.90;
                                } else {
                                    prob = prob * (1.0 / Double.parseDouble(db.getOdds()));
                                }
                                showProbability = true;
                            }


                            dateTV.setVisibility(View.VISIBLE);
                            timeTV.setVisibility(View.VISIBLE);
                            betOn = true;
                            success.setVisibility(View.GONE);
                            failed.setVisibility(View.GONE);
                            matchMinuteTV.setVisibility(View.GONE);
                            if (scoreon) {
                                scoreLL.setVisibility(VISIBLE);
                            } else {
                                scoreLL.setVisibility(GONE);
                            }
                            // Scores are cleared because the row may still hold text from an
                            // earlier bind.
                            homeScoreTV.setText("");
                            awayScoreTV.setText("");

                            dateTV.setText(TextUtils.isEmpty(db.getDate())? "" :DateFormatter.formatDayDate(db.getDate()));
                            timeTV.setText(TextUtils.isEmpty(db.getDate())? "" :DateFormatter.formatTime(db.getDate()));
                        } else {
                            dateTV.setVisibility(View.VISIBLE);
                            timeTV.setVisibility(View.VISIBLE);
                            betOn = true;
                            success.setVisibility(View.GONE);
                            failed.setVisibility(View.GONE);
                            matchMinuteTV.setVisibility(View.GONE);
                            if (scoreon) {
                                scoreLL.setVisibility(VISIBLE);
                            } else {
                                scoreLL.setVisibility(GONE);
                            }
                            homeScoreTV.setText("");
                            awayScoreTV.setText("");

                            dateTV.setText(TextUtils.isEmpty(db.getDate())? "" :DateFormatter.formatDate(db.getDate()));
                            timeTV.setText(TextUtils.isEmpty(db.getDate())? "" :DateFormatter.formatTime(db.getDate()));
                            rateNameTV.setVisibility(GONE);
                            rateValueTV.setVisibility(GONE);
                        }
                    }


                    String name = db.getHomeTeam();
                    try {
                        // Tries to turn the name, with whitespace removed, into a string resource
                        // id and show its localised text; any exception keeps the raw name.
                        name = this.context.getString(StringUtils.getIntFieldValue(StringUtils.removeWhitespace(db.getHomeTeam())));

                    } catch (Exception exc) {
                    }

                    String name2 = db.getAwayTeam();
                    try {
                        name2 = this.context.getString(StringUtils.getIntFieldValue(StringUtils.removeWhitespace(db.getAwayTeam())));
                    } catch (Exception exc) {
                    }

                    if (name != null)
                        homeTeamTV.setText(name);
                    if (name2 != null)
                        awayTeamTV.setText(name2);

                    if (db.getRateName() != null)
                        rateNameTV.setText(OddsLayout.localizeOdd(this.context, db.getRateName()));
                    if (db.getOdds() != null) {
                        rateValueTV.setText(db.getOdds());
                    }
                }
            }

            // This decides the final probability footer visibility: it is shown only if at least
            // one bet is in state "0", whatever the coupon status was.
            if (showProbability) {
                probabilityContainer.setVisibility(VISIBLE);
            } else {
                probabilityContainer.setVisibility(GONE);

            }

            // With actions hidden, bet now and the like count are hidden; the comment count text
            // is left as it was.
            if(hideActions) {
                betNowButton.setVisibility(GONE);
                likeCountText.setVisibility(GONE);
            } else {
                betNowButton.setVisibility(betOn ? VISIBLE : GONE);
                likeCountText.setVisibility(VISIBLE);


                if (coupon.getLikeCount() != null) {
                    likeCountText.setText(coupon.getLikeCount() + " " + context.getString(R.string.liked));

                }

                if (coupon.getCommentCount() != null) {
                    commentCountText.setText(coupon.getCommentCount() + " " + context.getString(R.string.commented));
                }
            }
            // Entries below rowforshow * 2 are shown and the rest hidden. With rowCount 5 and 3
            // bets, indices 0 to 5 are visible and 6 to 9 are gone; a coupon with no details hides
            // every slot.
            for (int i = 0; i < rowCount * 2; i++) {
                if (i >= rowforshow * 2) {
                    View v = (View) rowViews.get(i);
                    v.setVisibility(View.GONE);
                } else {
                    View v = (View) rowViews.get(i);
                    v.setVisibility(View.VISIBLE);
                }
            }

            if (coupon.getTime() != null) {
                timeText.setText(DateFormatter.formatTime(coupon.getTime()));
            }

            // Any like flag other than null, "" or "0" tints the icon green; clearing the filter
            // resets a recycled view.
            if (coupon.getLikeFlag() != null && !coupon.getLikeFlag().equals("") && !coupon.getLikeFlag().equals("0")) {
                likeIcon.setColorFilter(context.getResources().getColor(R.color.greenColor));
            } else {
                likeIcon.setColorFilter(null);
            }



            // This is the same view as couponMessageText, so only its text is written again and
            // the visibility set above stays.
            if (coupon.getMessage() != null) {
                messageText.setText(coupon.getMessage());
            }
            if (coupon.getUserName() != null) {
                userNameText.setText(coupon.getUserName());
            }
            // A null rate never hides the container or divider, so they stay as an earlier bind
            // left them.
            if (coupon.getRateCoupon() != null) {
                rateCouponText.setText(coupon.getRateCoupon());
                rateCouponContainer.setVisibility(VISIBLE);
                messageDivider.setVisibility(VISIBLE);
            }

            try {
                // The image is resized to 100 dp in pixels; at density 2 that is 200 by 200. Any
                // exception is only printed.
                final float scale = BetsWallApplication.displayMetrics.density;

                // The profile image address is the MediaHost base plus /images/profile/, the
                // user's image id and .png, cropped to a circle, with user_male as placeholder and
                // error image.
                Picasso.get()
                        .load(MediaHost.of("https://ws.service.example") + "/images/profile/"+coupon.getUserImageId()+".png")
                        .resize((int) (100 * scale), (int) (100 * scale))
                        .error(R.drawable.user_male)
                        .transform(new CircleTransformation())
                        .placeholder(R.drawable.user_male)
                        .into(userPicImage);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            try {
                // The "appaccount" user gets no flag or team image. On any exception the pending
                // flag request is cancelled and the image cleared.
                if (!"appaccount".equals(coupon.getUserName())) {
                    Picasso.get()
                            .load(this.context.getResources().getIdentifier(SearchAdapter2.toResourceName(coupon.getCountry()), "drawable", this.context.getPackageName()))
                            .into(userCountryImage);
                }
            } catch (Exception exc) {
                exc.printStackTrace();
                Picasso.get().cancelRequest(userCountryImage);
                userCountryImage.setImageDrawable(null);
            }
            // Replaces the listener set in initViews. That listener routed to onClick, where the
            // picture matched no branch. Now a click calls viewProfile with the image id when
            // present and reports action 4.
            this.userPicImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(viewProfile != null) {
                        viewProfile.onUserClick(coupon.getUserImageId());
                    }
                    if(listener != null) {
                        listener.onCouponAction(coupon, 4);
                    }
                }
            });

            try {
                if (!"appaccount".equals(coupon.getUserName())) {
                    Picasso.get()
                            .load(this.context.getResources().getIdentifier(SearchAdapter.getImageResourceName(coupon.getTeamCode(), this.context), "drawable", this.context.getPackageName()))
                            .into(userTeamImage);
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }

            // prob is a fraction from 0 to 1, turned into a percent and capped. A coupon with open
            // odds 2.00 and 1.25 gives 0.5 * 0.8 = 40, shown as "%40.00" in yellow. A coupon whose
            // bets are all won keeps prob 1, so 100 becomes 95.
            if(coupon.getTotalOdds() != null) {
                prob = prob * 100;
                if (prob >= 100) {
                    prob = 95;
                }

                try {
                    // String.format uses the default locale, so the decimal separator can be a
                    // comma.
                    probabilityText.setText("%" + String.format("%.2f", prob));

                    // Below 25 is red, 25 up to 50 is yellow, and 50 or more is green.
                    if (prob < 25) {
                        probabilityLabel.setTextColor(context.getResources().getColor(R.color.loseRedColor));
                        probabilityText.setTextColor(context.getResources().getColor(R.color.loseRedColor));
                    } else if (prob < 50) {
                        probabilityLabel.setTextColor(context.getResources().getColor(R.color.drawYellowColor));
                        probabilityText.setTextColor(context.getResources().getColor(R.color.drawYellowColor));
                    } else {
                        probabilityLabel.setTextColor(context.getResources().getColor(R.color.statsGreenColor));
                        probabilityText.setTextColor(context.getResources().getColor(R.color.statsGreenColor));
                    }
                } catch (Exception e) {

                }
            }
        }

    }

    // Logs the call and starts the activity unless the intent is null.
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }


}

/*
 * Shows one match's detail screen: a header with teams, score or kickoff time, a toolbar with
 * coupon and favorite buttons, and six swipeable tabs. onCreate reads the match id from the intent
 * extras and queues a detail request. The success listener stores the match and response, then
 * refreshMatchDetailViews fills the header, builds the tab fragments and attaches them to the
 * pager. The favorite buttons send an update request whose listeners keep NotifyPrefs and the
 * application's pending list in step. The coupon badge mirrors the size of the shared cachedMap
 * and is redrawn when the menu is built, on restart and after the coupon screen returns.
 */
package com.company.betswall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import prefs.NotifyPrefs;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetMatchDetailResponse;
import com.company.betswall.customcomponent.SlidingTabLayout;
import com.company.betswall.standing.StandingsPointTableFragment;
import com.company.betswall.standing.StandingsTeamDetailActivity;
import com.company.betswall.ui.H2HFragment;
import com.company.betswall.ui.MatchDetailForumFragment;
import com.company.betswall.ui.MatchDetailOddsFragment;
import com.company.betswall.ui.MatchDetailOddsSwipeFragment;
import com.company.betswall.ui.MatchDetailStatsFragment;
import com.company.betswall.ui.NotStartedMatchBasicDetailFragment;
import com.company.betswall.ui.StartedMatchBasicDetailFragment;
import com.company.betswall.ui.base.BaseActionBarActivity;
import com.company.betswall.ui.base.BaseFragment;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Picasso;

import interfaces.Initiable;

import app.network.ApiEndpoint;
import app.network.VolleyErrorHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import api.ApiRequest;

import java.util.ArrayList;

import com.company.betswall.R;

import adapters.MatchPagerAdapter;
import adapters.SearchAdapter;
import adapters.SearchAdapter2;

import models.LeagueDetailArgs;
import models.Match;

import enums.Sport;

import requests.MatchDetailRequest;
import requests.UpdateFavoriteStatusRequest;

import app.ads.AdManager;
import app.ads.BetsWallUtils;
import app.ads.CircleTransformation;
import app.ads.StringUtils;

import formatting.DateFormatter;

public class MatchDetailActivity extends BaseActionBarActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final String TAG = "BetsWall" + MatchDetailActivity.class.getSimpleName();
    public SlidingTabLayout slidingTabLayout;
    public ViewPager viewPager;
    public Match match;
    public GetMatchDetailResponse matchDetailResponse;
    public TextView dateTextView;
    public TextView timeTextView;
    public TextView homeTeamTextView;
    public TextView awayTeamTextView;
    public TextView matchStatusTextView;
    public ImageView favoriteOnImageView;
    public ImageView favoriteOffImageView;
    public LinearLayout notFinishedMatchLayout;
    public TextView homeScoreTextView;
    public TextView awayScoreTextView;
    public ImageView homeTeamImageView;
    public ImageView awayTeamImageView;
    public TextView halfTimeScoreTextView;
    public RelativeLayout finishedMatchLayout;
    public static final int[] TAB_TITLES = {
            R.string.detail,
            R.string.stats,
            R.string.percents,
            R.string.h2h,
            R.string.pt,
            R.string.forum
    };
    public Toolbar toolbar;
    public String matchId;
    public View contentView;
    public ImageView couponImageView;
    public TextView couponCountTextView;

    /**
     * Tab fragments in the same order as TAB_TITLES. onPageSelected indexes this list by pager
     * position, so both must stay aligned.
     */
    public final ArrayList fragments = new ArrayList();

    /**
     * Only a non-null response updates the screen. Loading is dismissed either way, so a null body
     * leaves the content view as it was.
     */
    public final Response.Listener matchDetailListener = new Response.Listener<GetMatchDetailResponse>() {
        @Override
        public void onResponse(GetMatchDetailResponse response) {
            if (response != null) {
                setMatchDetail(MatchDetailActivity.this, response.getMatchDetail());
                setMatchDetailResponse(MatchDetailActivity.this, response);
                showMatchDetail(MatchDetailActivity.this);
            }
            dismissLoadingIfActive();
        }
    };
    /**
     * On success the match is recorded as a favorite. The pending list gets the bet already found
     * under this match id, or the loaded match when there is none.
     */
    public final Response.Listener addFavoriteListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {
            if (response != null && response.getSuccess()) {
                NotifyPrefs.addFavorite(getMatchId(MatchDetailActivity.this));
                BetsWallApplication.pendingList.add(BetsWallUtils.findBetByName(getMatchId(MatchDetailActivity.this)) == null
                        ? getMatchDetail(MatchDetailActivity.this)
                        : BetsWallUtils.findBetByName(getMatchId(MatchDetailActivity.this)));
            }
        }
    };
    /**
     * On success, undoes what addFavoriteListener did: it drops the preference entry and removes
     * the bet found under this match id from the pending list.
     */
    public final Response.Listener removeFavoriteListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {
            if (response != null && response.getSuccess()) {
                NotifyPrefs.removeFavorite(getMatchId(MatchDetailActivity.this));
                BetsWallApplication.pendingList.remove(BetsWallUtils.findBetByName(getMatchId(MatchDetailActivity.this)));
            }
        }
    };

    /**
     * These static accessors give listeners and anonymous classes access to the activity's fields
     * and methods by taking the activity explicitly.
     */
    public static String getMatchId(MatchDetailActivity activity) {
        return activity.matchId;
    }

    public static void setMatchDetailResponse(MatchDetailActivity activity, GetMatchDetailResponse response) {
        activity.matchDetailResponse = response;
    }

    public static void setMatchDetail(MatchDetailActivity activity, Match match) {
        activity.match = match;
    }

    public static void showMatchDetail(MatchDetailActivity activity) {
        activity.refreshMatchDetailViews();
    }

    public static void refreshContentView(MatchDetailActivity activity) {
        activity.showContent();
    }

    public static void setFavoriteStatus(MatchDetailActivity activity, String status, String matchId) {
        activity.sendFavoriteStatus(status, matchId);
    }

    public static ImageView getFavoriteOffImage(MatchDetailActivity activity) {
        return activity.favoriteOffImageView;
    }

    public static ImageView getFavoriteOnImage(MatchDetailActivity activity) {
        return activity.favoriteOnImageView;
    }

    public static Match getMatchDetail(MatchDetailActivity activity) {
        return activity.match;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 12 is the one onClick uses to open the coupon screen. The badge is
        // refreshed here only when the coupon map exists and came back empty; other cases are left
        // to onRestart.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK &&
                BetsWallApplication.cachedMap != null && BetsWallApplication.cachedMap.size() == 0) {
            refreshCouponCount();
        }
    }

    /**
     * Error listener for the match detail request. It adds loading dismissal to the base handling.
     */
    public class MatchDetailErrorListener extends VolleyErrorHandler {

        public MatchDetailErrorListener(Context context) {
            super(context);
        }

        @Override
        public void handleError(VolleyError error, int errorId, BaseResponse baseResponse) {
            super.handleError(error, errorId, baseResponse);
            dismissLoadingIfActive();
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
            // Besides dismissing loading, a failed request still shows the content view so the
            // screen is not left blank behind the spinner.
            dismissLoadingIfActive();
            refreshContentView(MatchDetailActivity.this);
        }
    }

    private void initViews() {
        this.viewPager = (ViewPager) findViewById(R.id.matchDetailPager);
        if (viewPager != null) {
            // With an offscreen limit equal to the tab count (six), every tab page is kept alive,
            // so swiping back does not rebuild a fragment.
            viewPager.setOffscreenPageLimit(TAB_TITLES.length);
        }
        this.slidingTabLayout = (SlidingTabLayout) findViewById(R.id.matchDetailPagerIndicator);
        slidingTabLayout.setOnPageChangeListener(this);

        this.homeTeamImageView = (ImageView) findViewById(R.id.homeTeamImg);
        this.awayTeamImageView = (ImageView) findViewById(R.id.awayTeamImg);

        this.dateTextView = (TextView) findViewById(R.id.dateTV);
        this.timeTextView = (TextView) findViewById(R.id.timeTV);

        this.awayTeamTextView = (TextView) findViewById(R.id.awayTeamTV);
        this.homeTeamTextView = (TextView) findViewById(R.id.homeTeamTV);
        TextView fisrtHalfTV = (TextView) findViewById(R.id.fisrtHalfTV);
        contentView = findViewById(R.id.contentView);

        finishedMatchLayout = (RelativeLayout) findViewById(R.id.layoutFinishedMatchItem);
        notFinishedMatchLayout = (LinearLayout) findViewById(R.id.layoutNotFinishedMatchItem);
        matchStatusTextView = (TextView) findViewById(R.id.matchStatusFT);
        homeScoreTextView = (TextView) findViewById(R.id.finishedMatchScoreHome);
        awayScoreTextView = (TextView) findViewById(R.id.finishedMatchScoreAway);
        halfTimeScoreTextView = (TextView) findViewById(R.id.finishedMatchHTScore);

        // Team logos and names on both sides open the team detail screen via onClick.
        homeTeamImageView.setOnClickListener(this);

        awayTeamImageView.setOnClickListener(this);
        homeTeamTextView.setOnClickListener(this);
        awayTeamTextView.setOnClickListener(this);
    }

    /**
     * When the coupon map has entries, this shows the active icon, makes it clickable and shows
     * the count (three entries show "3"). Otherwise it shows the inactive icon, removes the click
     * listener and hides the count. It assumes the menu views have already been assigned.
     */
    private void setupCouponBadge() {
        if (BetsWallApplication.cachedMap.size() > 0) {
            couponImageView.setImageResource(R.drawable.kupon_aktif);
            couponImageView.setOnClickListener(this);
            couponCountTextView.setVisibility(View.VISIBLE);
            couponCountTextView.setText(""+BetsWallApplication.cachedMap.size());
        } else {
            couponImageView.setImageResource(R.drawable.kupon_pasif);
            couponImageView.setOnClickListener(null);
            couponCountTextView.setVisibility(View.GONE);
        }
    }

    public final void showContent() {
        dismissLoadingIfActive();
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // One handler serves the coupon button and the four team views. A click on any other view
        // falls through without effect.
        if (v == couponImageView) {
            // Launched for a result with code 12 so onActivityResult can refresh the badge when
            // the coupon screen returns.
            startActivityForResultSafely(this, new Intent(this.getAppCompatActivity(), ConfirmCouponActivity.class), 12);
            getAppCompatActivity().overridePendingTransition(R.anim.grow_from_top_right, 0);
        } else if (v != homeTeamImageView && v != homeTeamTextView) {
            if (v == awayTeamImageView || v == awayTeamTextView) {
                openTeamDetail(match.getAwayTeamId(), match.getAwayTeamName());
            }
        } else {
            // Reached only for the home logo or home name, because the branch above handles every
            // view that is not one of those.
            openTeamDetail(match.getHomeTeamId(), match.getHomeTeamName());
        }
    }

    public void refreshCouponCount() {
        // Unlike the other badge updaters, this one checks for null views, since it can run before
        // onCreateOptionsMenu has assigned the coupon views.
        if (couponImageView != null && couponCountTextView != null) {
            int couponCount = BetsWallApplication.cachedMap.size();
            if (couponCount < 1) {
                couponImageView.setImageResource(R.drawable.kupon_pasif);
                couponImageView.setOnClickListener(null);
                couponCountTextView.setVisibility(View.GONE);
            } else {
                couponImageView.setImageResource(R.drawable.kupon_aktif);
                couponImageView.setOnClickListener(this);
                couponCountTextView.setVisibility(View.VISIBLE);
                couponCountTextView.setText("" + couponCount);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_detail_activity);
        Bundle bundle = getIntent().getExtras();

        // Views must be bound before the toolbar is set up and before any response can arrive and
        // write into them.
        initViews();
        initToolbar();

        // The request is sent only when the extras carry a match id. Without one, matchId stays
        // null and nothing loads.
        if (bundle != null && bundle.getSerializable("matchId") != null) {
            this.matchId = bundle.getString("matchId");
            boolean liveOdds = bundle.getBoolean("liveOdds", false);
            loadMatchDetail(matchId, liveOdds);
        }
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
    }

    public String getScreenName() {
        return "Match Detail Activity";
    }

    public final void loadAd() {
        // Called from onResume, so the ad in the top container is requested again each time the
        // screen comes back to the foreground.
        AdManager.showAd((LinearLayout) findViewById(R.id.adViewTop), this, getScreenName(), 4);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    public final void openTeamDetail(String teamId, String teamName) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, StandingsTeamDetailActivity.class);
        bundle.putSerializable("teamId", teamId);
        bundle.putSerializable("teamName", teamName);
        intent.putExtras(bundle);
        startActivitySafely(this, intent);
    }

    public final void loadMatchDetail(String matchId, boolean liveOdds) {
        showLoadingIfNotFinishing();
        MatchDetailRequest matchDetailRequest = new MatchDetailRequest(getUserId2(), matchId);
        // The request carries the user id and the match id. Its result goes to
        // matchDetailListener, and failures go to a new MatchDetailErrorListener.
        addToRequestQueue(new ApiRequest(ApiEndpoint.GET_IN_PLAY_MATCH_DETAIL, matchDetailRequest, GetMatchDetailResponse.class, this.matchDetailListener, new MatchDetailErrorListener(getAppCompatActivity())));
    }

    public final void fillMatchHeader() {
        // Does nothing until a match is loaded. Status picks which of the two header layouts
        // becomes visible.
        if (match != null) {
            setToolbarTitle(match.getHomeTeamName() + " - " + match.getAwayTeamName());
            // status "2": finished, "0": not started, anything else: in play
            if (match.getStatus() != null && match.getStatus().equals("2")) {
                finishedMatchLayout.setVisibility(View.VISIBLE);
                if (match.getAwayScore() != null) {
                    awayScoreTextView.setText(match.getAwayScore());
                }
                if (match.getHomeScore() != null) {
                    homeScoreTextView.setText(match.getHomeScore());
                }
                // For finished basketball with all four period scores present, the HT label shows
                // period sums. For example, home 25+30 and away 20+28 give "55-48" after the HT
                // label.
                if (match.getSport() == Sport.BASKETBALL
                        && !TextUtils.isEmpty(match.getHomeFirstPeriodScore()) && !TextUtils.isEmpty(match.getHomeSecondPeriodScore())
                        && !TextUtils.isEmpty(match.getAwayFirstPeriodScore()) && !TextUtils.isEmpty(match.getAwaySecondPeriodScore())) {
                    halfTimeScoreTextView.setText(getString(R.string.matchStatusHT)
                            + " "
                            +
                            (Integer.parseInt(match.getHomeFirstPeriodScore()) + Integer.parseInt(match.getHomeSecondPeriodScore()))
                            + "-"
                            + (Integer.parseInt(match.getAwayFirstPeriodScore()) + Integer.parseInt(match.getAwaySecondPeriodScore())));
                } else {
                    // Other sports, or basketball missing a period score, show the stored
                    // half-time scores as "home - away".
                    halfTimeScoreTextView.setText(getString(R.string.matchStatusHT) + " " + match.getHomeHalfTimeScore() + " - " + match.getAwayHalfTimeScore());
                }
            } else if (match.getStatus() != null && match.getStatus().equals("0")) {
                notFinishedMatchLayout.setVisibility(View.VISIBLE);
                if (match.getMatchDate() != null) {
                    dateTextView.setText(DateFormatter.formatDate(match.getMatchDate()));
                }
                if (match.getMatchDate() != null) {
                    timeTextView.setText(DateFormatter.formatTime(match.getMatchDate()));
                }
            } else {
                // In play reuses the finished layout, with the scores, HT line and status drawn in
                // red.
                finishedMatchLayout.setVisibility(View.VISIBLE);
                halfTimeScoreTextView.setTextColor(Color.RED);
                homeScoreTextView.setTextColor(Color.RED);
                awayScoreTextView.setTextColor(Color.RED);
                matchStatusTextView.setTextColor(Color.RED);
                if (match.getAwayScore() != null) {
                    awayScoreTextView.setText(match.getAwayScore());
                }
                if (match.getHomeScore() != null) {
                    homeScoreTextView.setText(match.getHomeScore());
                }
                String lastMinute = match.getMinute();
                // This branch checks only the home period scores for emptiness before parsing all
                // four.
                if (match.getSport() == Sport.BASKETBALL && "HT".equals(lastMinute)
                        && !TextUtils.isEmpty(match.getHomeFirstPeriodScore()) && !TextUtils.isEmpty(match.getHomeSecondPeriodScore())) {
                    halfTimeScoreTextView.setText(getString(R.string.matchStatusHT)
                            + " "
                            +
                            (Integer.parseInt(match.getHomeFirstPeriodScore()) + Integer.parseInt(match.getHomeSecondPeriodScore()))
                            + "-"
                            + (Integer.parseInt(match.getAwayFirstPeriodScore()) + Integer.parseInt(match.getAwaySecondPeriodScore())));
                } else if (!TextUtils.isEmpty(lastMinute) &&
                        ((TextUtils.isDigitsOnly(lastMinute) && Integer.valueOf(lastMinute) > 45)
                                || lastMinute.equals("HT")
                                || lastMinute.equals("FT"))) {
                    halfTimeScoreTextView.setText(getString(R.string.matchStatusHT) + " " + match.getHomeHalfTimeScore() + " - " + match.getAwayHalfTimeScore());
                } else
                    halfTimeScoreTextView.setVisibility(View.INVISIBLE);

                // The minute is shown with an apostrophe, so "67" becomes "67'".
                matchStatusTextView.setText(match.getMinute() + "'");
            }

            String homeTeamName;
            // The name with whitespace removed is looked up as a string resource. Any exception,
            // such as no matching resource, falls back to the raw name from the match.
            try {
                homeTeamName = getString(StringUtils.getIntFieldValue(StringUtils.removeWhitespace(match.getHomeTeamName())));
            } catch (Exception e) {
                homeTeamName = match.getHomeTeamName();
            }
            String awayTeamName;
            try {
                awayTeamName = getString(StringUtils.getIntFieldValue(StringUtils.removeWhitespace(match.getAwayTeamName())));
            } catch (Exception e2) {
                awayTeamName = match.getAwayTeamName();
            }
            if (homeTeamName != null) {
                homeTeamTextView.setText(homeTeamName);
            }
            if (awayTeamName != null) {
                awayTeamTextView.setText(awayTeamName);
            }
            // Tennis logos come from the player image names. Other sports use the team id plus
            // ".png". Each is resolved to a drawable in this package.
            if (match.getSport() == Sport.TENNIS) {
                try {
                    Picasso.get()
                            .load(getAppCompatActivity().getResources().getIdentifier(SearchAdapter2.toResourceName(match.getHomeImageName()), "drawable", getAppCompatActivity().getPackageName()))
                            .resize((int) (BetsWallApplication.displayMetrics.density * 100.0F), (int) (BetsWallApplication.displayMetrics.density * 100.0F))
                            .centerCrop()
                            .transform(new CircleTransformation())
                            .into(homeTeamImageView);
                } catch (Exception e) {
                    // Each logo load has its own try, so a failure on one side is printed and the
                    // other side still loads.
                    e.printStackTrace();
                }
                try {
                    Picasso.get()
                            .load(getAppCompatActivity().getResources().getIdentifier(SearchAdapter2.toResourceName(match.getAwayImageName()), "drawable", getAppCompatActivity().getPackageName()))
                            .resize((int) (BetsWallApplication.displayMetrics.density * 100.0F), (int) (BetsWallApplication.displayMetrics.density * 100.0F))
                            .centerCrop()
                            .transform(new CircleTransformation())
                            .into(awayTeamImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Picasso.get()
                            .load(getAppCompatActivity().getResources().getIdentifier(SearchAdapter.getImageResourceName(match.getHomeTeamId() + ".png", getAppCompatActivity()), "drawable", getAppCompatActivity().getPackageName()))
                            .resize((int) (BetsWallApplication.displayMetrics.density * 100.0F), (int) (100.0F * BetsWallApplication.displayMetrics.density))
                            .centerCrop()
                            .transform(new CircleTransformation())
                            .into(homeTeamImageView);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                try {
                    Picasso.get()
                            .load(getAppCompatActivity().getResources().getIdentifier(SearchAdapter.getImageResourceName(match.getAwayTeamId() + ".png", getAppCompatActivity()), "drawable", getAppCompatActivity().getPackageName()))
                            .resize((int) (BetsWallApplication.displayMetrics.density * 100.0F), (int) (100.0F * BetsWallApplication.displayMetrics.density))
                            .centerCrop()
                            .transform(new CircleTransformation())
                            .into(awayTeamImageView);
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        }
    }

    /**
     * Order matters: setupTabFragments must fill the fragments list before setupViewPager hands it
     * to the adapter.
     */
    public final void refreshMatchDetailViews() {
        fillMatchHeader();
        contentView.setVisibility(View.VISIBLE);
        setupTabFragments();
        setupViewPager();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.betswall_match_detail, menu);
        // The coupon and favorite entries use custom action views. Their inner views are looked up
        // and wired by hand.
        View couponItem = MenuItemCompat.getActionView(menu.findItem(R.id.addCoupon));
        View favItem = MenuItemCompat.getActionView(menu.findItem(R.id.action_favorite));

        ImageView couponImage = (ImageView) couponItem.findViewById(R.id.addCouponImg);
        TextView couponMatchCountTextView = (TextView) couponItem.findViewById(R.id.couponMatchCountTV);

        favoriteOnImageView = (ImageView) favItem.findViewById(R.id.favoriteOn);
        favoriteOffImageView = (ImageView) favItem.findViewById(R.id.favoriteOff);

        couponImage.setOnClickListener(this);

        // The icons flip at once, before the server answers. sendFavoriteStatus resets them from
        // stored state if the request fails. "0" removes the favorite and "1" adds it.
        favoriteOnImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFavoriteOnImage(MatchDetailActivity.this).setVisibility(View.GONE);
                getFavoriteOffImage(MatchDetailActivity.this).setVisibility(View.VISIBLE);
                setFavoriteStatus(MatchDetailActivity.this, "0", getMatchId(MatchDetailActivity.this));
            }
        });

        favoriteOffImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFavoriteOnImage(MatchDetailActivity.this).setVisibility(View.VISIBLE);
                getFavoriteOffImage(MatchDetailActivity.this).setVisibility(View.GONE);
                setFavoriteStatus(MatchDetailActivity.this, "1", getMatchId(MatchDetailActivity.this));
            }
        });

        // Only after these assignments can the badge updaters and the coupon click check in
        // onClick use the coupon views.
        couponImageView = couponImage;
        couponCountTextView = couponMatchCountTextView;

        setupCouponBadge();
        updateFavoriteIcon();

        return true;
    }

    private void sendFavoriteStatus(String value, String matchId) {
        UpdateFavoriteStatusRequest request = new UpdateFavoriteStatusRequest(getUserId2(), BetsWallApplication.getAndroidId(getAppCompatActivity()), matchId, value);
        addToRequestQueue(
                new ApiRequest(
                        ApiEndpoint.UPDATEMATCH_FAV_STATUS_FOR_USER,
                        request,
                        BaseResponse.class,
                        "1".equals(value) ?
                        addFavoriteListener : removeFavoriteListener, new VolleyErrorHandler(getAppCompatActivity()) {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                super.onErrorResponse(volleyError);
                                // On a network error the icons are redrawn from stored state,
                                // undoing the flip made in the click handlers.
                                updateFavoriteIcon();
                            }
                        }));
    }

    public final void updateFavoriteIcon() {
        // The favorite state comes from whether a bet is found under the current match id, not
        // from the last click.
        if (BetsWallUtils.findBetByName(matchId) != null) {
            favoriteOnImageView.setVisibility(View.VISIBLE);
            favoriteOffImageView.setVisibility(View.GONE);
        } else {
            favoriteOnImageView.setVisibility(View.GONE);
            favoriteOffImageView.setVisibility(View.VISIBLE);
        }
    }

    public final void setupTabFragments() {
        if (match != null) {
            // Status "0" means not started and "1" means in play. Any other status gets neither
            // flag.
            boolean notStarted = match.getStatus() != null && match.getStatus().equals("0");
            boolean inPlay = match.getStatus() != null && match.getStatus().equals("1");
            BaseFragment forumFragment = MatchDetailForumFragment.newInstance(match);
            BaseFragment oddsFragment;
            // Only a match that is in play and has live odds gets the swipeable odds fragment. All
            // others get the plain odds fragment with both flags false.
            if (inPlay && match.hasLiveOdds()) {
                oddsFragment = MatchDetailOddsSwipeFragment.Companion.newInstance(match);
            } else {
                oddsFragment = MatchDetailOddsFragment.newInstance(match, false, false);
            }

            BaseFragment statsFragment = MatchDetailStatsFragment.newInstance(match);

            // The standings tab gets the league, view type 1 and the two team ids in home, away
            // order.
            LeagueDetailArgs leagueDetailArgs = new LeagueDetailArgs(match.getLeagueId(), match.getLeagueName(), match.getLeagueCountry());
            Bundle bundle = new Bundle();
            bundle.putParcelable("league", leagueDetailArgs);
            bundle.putInt("viewType", 1);

            ArrayList<String> strings = new ArrayList<String>() {{
                add(getMatchDetail(MatchDetailActivity.this).getHomeTeamId());
                add(getMatchDetail(MatchDetailActivity.this).getAwayTeamId());
            }};
            bundle.putStringArrayList("teams", strings);
            Fragment standingsPointTableFragment = new StandingsPointTableFragment();
            standingsPointTableFragment.setArguments(bundle);


            // A match that has not started builds its detail page from the Match alone. Every
            // other status passes the whole response.
            BaseFragment matchDetailFragment = notStarted ?
                    NotStartedMatchBasicDetailFragment.newInstance(match) :
                    StartedMatchBasicDetailFragment.newInstance(matchDetailResponse);

            // Added in TAB_TITLES order: detail, stats, percents (odds), h2h, point table, forum.
            fragments.add(matchDetailFragment);
            fragments.add(statsFragment);
            fragments.add(oddsFragment);
            fragments.add(H2HFragment.newInstance(match));
            fragments.add(standingsPointTableFragment);
            fragments.add(forumFragment);
        }
    }

    public final void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    public final void setupViewPager() {
        MatchPagerAdapter matchPagerAdapter =
                new MatchPagerAdapter(this,
                        this.getSupportFragmentManager(), fragments, TAB_TITLES);
        viewPager.setAdapter(matchPagerAdapter);

        slidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        slidingTabLayout.setSelectedIndicatorColors(getAppCompatActivity().getResources().getColor(R.color.primaryGreenColor));
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(viewPager);

        // A match that has not started opens on index 2, the odds tab titled percents, instead of
        // the detail tab.
        if (match != null && "0".equals(match.getStatus())) {
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * Same badge rules as setupCouponBadge. onRestart calls it so the count reflects coupon
     * changes made on other screens.
     */
    private void updateCouponBadge() {
        if (BetsWallApplication.cachedMap.size() > 0) {
            couponImageView.setImageResource(R.drawable.kupon_aktif);
            couponImageView.setOnClickListener(this);
            couponCountTextView.setVisibility(View.VISIBLE);
            couponCountTextView.setText(""+BetsWallApplication.cachedMap.size());
        } else {
            couponImageView.setImageResource(R.drawable.kupon_pasif);
            couponImageView.setOnClickListener(null);
            couponCountTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Any Bundle posted on the default EventBus closes this screen while it is registered, between
     * onCreate and onDestroy.
     */
    @Subscribe
    public void onEvent(Bundle bundle) {
        finish();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        updateCouponBadge();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAd();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this activity is the root of its task, the home activity is started before
                // finishing, so going back lands on the home screen instead of ending the task.
                setResult(Activity.RESULT_OK);
                MatchDetailActivity activity = MatchDetailActivity.this;
                if (activity.isTaskRoot()) {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, BetsWallHomeActivity.class);
                    startActivitySafely(activity, intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The menu item with this fixed id navigates up to the parent activity. Every other item
        // goes to the superclass.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        NavUtils.navigateUpFromSameTask(this);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The shared adaptive banner outlives this screen; detached, it no longer holds it.
        ((LinearLayout) findViewById(R.id.adViewTop)).removeAllViews();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The first time a page is selected, its fragment is initialized. Each fragment in the
        // list must implement Initiable, or this cast throws.
        Initiable initiable = (Initiable) fragments.get(position);
        if (!initiable.isInitialized()) {
            initiable.initialize();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Logs a fixed debug line, then starts the activity for a result. A null intent is ignored.
     */
    public static void startActivityForResultSafely(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Logs a fixed debug line, then starts the activity. A null intent returns without doing
     * anything.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}

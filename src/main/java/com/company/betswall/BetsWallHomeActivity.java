/*
 * Runs the main screen: a toolbar and a navigation drawer whose items open pages through
 * AdsManager.showPage, while setCurrentFragment or inject records the page on screen in
 * currentFragment. onCreate builds the views, starts server calls (version check, notifications,
 * subscription status and, until coins arrive, the daily coin update) and routes launch extras to
 * a first page. Volley listeners write results into shared static state on BetsWallApplication and
 * into the drawer header, badges and menus. Drawer item and profile clicks store a Runnable in
 * pendingDrawerAction that onDrawerClosed posts, so page changes happen only after the drawer has
 * shut. The toolbar menu switches layout by page and follows subscribedMode, drawer motion and the
 * selected-coupon count, while EventBus events and activity results refresh coins, profile and
 * coupon state.
 */
package com.company.betswall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import prefs.NotifyPrefs;
import storage.NotificationReader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.beans.classes.Notification;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.CheckVersionResponse;
import com.company.betswall.beans.response.GetNotificationResponse;
import com.company.betswall.beans.response.IsSubscribedResponse;
import com.company.betswall.besttipsters.BestTipstersFragmentKt;
import com.company.betswall.buybwcoin.BuyBwCoinFragment;
import com.company.betswall.contact.ContactFragment;
import com.company.betswall.goldendouble.GoldenDoubleCouponsFragment;
import com.company.betswall.landing.BetsWallLandingActivity;
import com.company.betswall.language.LanguageFragment;
import com.company.betswall.standing.StandingsFragment;
import com.company.betswall.subscribe.SubscriptionFragment;
import com.company.betswall.ui.BankoCouponsFragment;
import com.company.betswall.ui.BankoFragment;
import com.company.betswall.ui.BwCoinFragment;
import com.company.betswall.ui.FeedFragment;
import com.company.betswall.ui.HighLightsOfDayMatchesFragment;
import com.company.betswall.ui.LastMatchCouponsFragment;
import com.company.betswall.ui.LiveMatchesFragment;
import com.company.betswall.ui.MostPlayedOddsFragment;
import com.company.betswall.ui.NotificationFragment;
import com.company.betswall.ui.base.BaseActionBarActivity;
import com.company.betswall.ui.base.BaseFragment;
import com.company.betswall.ui.profile.ProfileFragment;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import app.language.LanguageRepository;

import app.network.ApiEndpoint;
import app.network.VolleyErrorHandler;
import app.network.MediaHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import api.ApiRequest;

import billing.PurchaseCheck;

import config.AppVersion;

import z1.DialogUtils;

import navigation.AdsManager;
import navigation.AnalyticsScreen;

import rate.VoteDialog;

import rating.ScoreLevel;

import com.company.betswall.R;
import storage.AdConsent;

import requests.NotificationRequest;
import requests.SessionRequest;
import requests.SubscriptionStatusRequest;
import requests.TopicRequest;
import requests.VersionRequest;

import utils.ActivityLauncher;
import app.ads.CircleTransformation;
import app.ads.BetsWallUtils;
import app.ads.DialogHelper;
import app.ads.ConfigManager;
import app.ads.MailClientIntents;

import static navigation.AnalyticsScreen.*;

public class BetsWallHomeActivity extends BaseActionBarActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Log tag returned by getLogTag: a fixed prefix joined to this class's simple name.
     */
    public static final String TAG = "BetsWall"
            + BetsWallHomeActivity.class.getSimpleName();
    
    /**
     * Drawer header row holding the picture, name and coin views; initViews makes this activity
     * its click listener, so a tap reaches onClick, and setToolbarStyle recolours it.
     */
    public RelativeLayout profileLayout;
    public TextView userCoinView;
    public TextView userNameView;
    public ImageView userPictureView;
    /**
     * Kept and reused across showUpdateDialog calls, so the dialog is built from the same builder
     * each time.
     */
    public AlertDialog.Builder builder;
    /**
     * Last update dialog built; while it exists, showUpdateDialog shows it again or returns
     * instead of building a new one.
     */
    public AlertDialog aDialog;

    /**
     * Set in onCreateOptionsMenu from the add-coupon action view, so this and couponCountView stay
     * null until the toolbar menu exists; updateCouponBadge checks for that, refreshCouponBadge
     * does not.
     */
    public ImageView couponIcon;
    public TextView couponCountView;
    public Toolbar appBar;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;

    public MenuItem addCouponItem;
    public MenuItem searchItem;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Whether the current page's topic is subscribed; onPrepareOptionsMenu shows the subscribe
     * item when false and the unsubscribe item when true.
     */
    public boolean subscribedMode;
    /**
     * Previous drawer slide offset, from 0 closed to 1 open, compared with the new offset in
     * onDrawerSlide to tell opening from closing.
     */
    public float drawerOffset;
    public BaseFragment currentFragment;
    /**
     * True while the drawer is opening or open; onPrepareOptionsMenu hides every toolbar item
     * while it holds.
     */
    public boolean menuOverlayActive = false;
    /**
     * Created in initViews and used to post pendingDrawerAction when the drawer closes.
     */
    public Handler handler;
    /**
     * Page change waiting for the drawer to close; set by onClick and onNavigationItemSelected,
     * posted and cleared in onDrawerClosed. A newer selection overwrites an older one before the
     * close, so only the last one runs.
     */
    public Runnable pendingDrawerAction;
    /**
     * Registered in onCreate on API 24 and above and unregistered in onDestroy; it stays null on
     * older devices, so onDestroy skips it.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * A dialog left open over the page; handleUpdateDone closes it, when set, before logging out.
     */
    public Dialog dialog;

    /**
     * When true, the next onRestart skips reloading a live matches page; onRestart then clears it,
     * so setting it once suppresses exactly one reload.
     */
    public static boolean skipRestartRefresh = false;


    // response listeners
    public final Response.Listener<BaseResponse> subscribeListener = response -> handleSubscribeResult(response);
    public final Response.Listener<BaseResponse> unsubscribeListener = response -> handleUnsubscribeResult(response);
    public final Response.Listener<CheckVersionResponse> versionCheckListener = response -> handleVersionCheck(response);
    public final Response.Listener<IsSubscribedResponse> subscriptionStatusListener = response -> applySubscriptionStatus(response);
    /**
     * Counts the notifications the user has not yet clicked and shows that number on the drawer's
     * notifications item.
     */
    public final Response.Listener<GetNotificationResponse> notificationListener = new Response.Listener<GetNotificationResponse>() {
        @Override
        public void onResponse(GetNotificationResponse getNotificationResponse) {
            // A null response, a null list or an empty list leaves the badge as it is.
            if (getNotificationResponse != null && getNotificationResponse.getNotifications() != null && getNotificationResponse.getNotifications().size() > 0) {
                // Clicked ids come back as one comma-separated string; a null or empty string
                // means no notification is subtracted.
                String clickedNotifications = NotificationReader.getClickedNotificationIds(BetsWallHomeActivity.this);
                int notificationCount = getNotificationResponse.getNotifications().size();
                if (clickedNotifications != null && !clickedNotifications.equals("")) {
                    for (Notification notification : getNotificationResponse.getNotifications()) {
                        // A leading comma is added so each id is matched between commas, and an id
                        // matches only when a comma follows it in the stored string. Example:
                        // stored "3,7," with ids 3, 5 and 7 gives ",3,7,", which contains ",3,"
                        // and ",7," but not ",5,", so the count drops from 3 to 1.
                        if (("," + clickedNotifications).contains("," + notification.getObjectId() + ",")) {
                            notificationCount--;
                        }
                    }
                }
                // The badge is only made visible here; a count of 0 leaves it untouched, and
                // choosing the notifications item in the drawer hides it.
                if (notificationCount > 0) {
                    // The notifications menu item must carry an action view holding a
                    // notificationCount TextView, as nothing here is null-checked.
                    View actionView = navigationView.getMenu().findItem(R.id.notifications).getActionView();
                    TextView notificationCountText = ((TextView) actionView.findViewById(R.id.notificationCount));
                    notificationCountText.setVisibility(View.VISIBLE);
                    notificationCountText.setText(Integer.toString(notificationCount));
                }
            }
        }
    };
    public final Response.Listener<BaseResponse> updateDoneListener = response -> handleUpdateDone(response);
    /**
     * Stores the returned coin amount, then redraws the header coin text from the store; the text
     * stays unchanged when the response has no amount.
     */
    public final Response.Listener<BaseResponse> coinListener = response -> { applyCoinAmount(response); updateCoinText(); };

    /**
     * Asks the server whether the user is subscribed; only a successful answer reaches
     * applySubscriptionStatus, so a failed call leaves the shared flag as it was.
     */
    public final void fetchSubscriptionStatus() {
        SubscriptionStatusRequest isSubscribedRequest = new SubscriptionStatusRequest(getUserId2());
        ApiRequest isSubscribe = new ApiRequest(ApiEndpoint.IS_SUBSCRIBED, isSubscribedRequest, IsSubscribedResponse.class, subscriptionStatusListener, null);
        this.addToRequestQueue(isSubscribe);
    }

    /**
     * Loads the user's notifications for the drawer badge; errors go to SilentErrorListener and
     * are dropped, so the badge keeps its previous state.
     */
    public final void fetchNotifications() {
        NotificationRequest getNotificationRequest = new NotificationRequest(getUserId2());
        ApiRequest getNotifications = new ApiRequest(ApiEndpoint.GETNOTIFICATION, getNotificationRequest, GetNotificationResponse.class, notificationListener, new SilentErrorListener(getAppCompatActivity()));
        this.addToRequestQueue(getNotifications);
    }


    /**
     * Error listener that ignores errors.
     */
    public class SilentErrorListener implements Response.ErrorListener {

        /**
         * The activity argument is accepted but not stored, and onErrorResponse does nothing with
         * the error.
         */
        public SilentErrorListener(AppCompatActivity mAppCompatActivity) {
        }

        @Override
        public void onErrorResponse(final VolleyError error) {

        }
    }

    /**
     * Adds nothing to VolleyErrorHandler: both overrides only call super, so version check errors
     * get the base handling with this activity as context.
     */
    public static class VersionCheckErrorListener extends VolleyErrorHandler {

        public VersionCheckErrorListener(Context context) {
            super(context);
        }

        @Override
        public void handleError(VolleyError error, int code, BaseResponse response) {
            super.handleError(error, code, response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
        }
    }

    /**
     * Switches the toolbar between a back arrow and the drawer toggle. With true the drawer is
     * locked shut and the up arrow runs onBackPressed, which hands back to the current page; with
     * false the drawer unlocks, the toggle icon returns and the up listener is removed.
     */
    public void setBackNavigationMode(boolean backNavigation) {
        if (backNavigation) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerToggle.setDrawerIndicatorEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerToggle.setToolbarNavigationClickListener(null);
        }
        // Redraws the toggle icon so it matches the indicator setting just chosen.
        drawerToggle.syncState();
    }

    /**
     * Sends the current language code to the server for this user; it is the last step after the
     * push topic for the language has been joined.
     */
    public void updateUserLanguage() {
        SessionRequest updateRequest = new SessionRequest(NotifyPrefs.getLanguageCode(),
                null, getUserId2());

        // Once the server answers, handleLanguageUpdate records the language as saved, which stops
        // onCreate from subscribing again on later starts.
        Response.Listener<BaseResponse> l = response -> handleLanguageUpdate(response);

        // Any exception while building or queuing the request is dropped; the language is then not
        // saved, so onCreate runs the subscription again next time.
        try {
            ApiRequest updateUserLanguage = new ApiRequest(
                    ApiEndpoint.UPDATE_USER_LANGUAGE, updateRequest,
                    BaseResponse.class, l, null);
            BetsWallHomeActivity.this.addToRequestQueue(updateUserLanguage);
        } catch (Exception e) {
        }
    }


    /**
     * Copies the server's subscription answer into the shared static BetsWallApplication.paused; a
     * null response leaves it unchanged.
     */
    public static void applySubscriptionStatus(IsSubscribedResponse response) {
        if (response != null) {
            BetsWallApplication.paused = response.isSubscribed();
        }
    }

    /**
     * Stores a non-empty coin amount and sets the static initialized flag, which stops onCreate
     * from calling updateCoinsForDay while the flag stays set. A null response or an empty amount
     * changes nothing.
     */
    public static void applyCoinAmount(BaseResponse response) {
        if (response != null && !TextUtils.isEmpty(response.getCoinAmount())) {
            BetsWallApplication.coinStore.setCoinAmount(response.getCoinAmount());
            BetsWallApplication.initialized = true;
        }
    }

    /**
     * Joins the push topic for the current language; handleFirebaseTask carries on only when that
     * succeeds.
     */
    public void subscribeFirebaseTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic(NotifyPrefs.getLanguageTopic()).addOnCompleteListener(task -> handleFirebaseTask(task));
    }

    /**
     * currentFragment drives the menu choice in onCreateOptionsMenu, back handling and the checks
     * that keep a page from being reopened over itself.
     */
    public void setCurrentFragment(BaseFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * A page shows the toolbar's home button as up, or hides it, when it is created. The drawer
     * toggle then redraws its indicator.
     */
    public void setHomeAsUpMode(boolean homeAsUp) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(homeAsUp);
        drawerToggle.syncState();
    }

    /** A page that opens makes itself the current one, as setCurrentFragment does. */
    public void inject(BaseFragment fragment) {
        setCurrentFragment(fragment);
    }

    /**
     * Unlike setBackNavigationMode, disabling here sets a back arrow drawable but installs no
     * toolbar click listener and does not call syncState.
     */
    public void setDrawerEnabled(boolean enabled) {
        if (enabled) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerToggle.setDrawerIndicatorEnabled(true);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerToggle.setDrawerIndicatorEnabled(false);
            drawerToggle.setHomeAsUpIndicator(R.drawable.ic_arrow_back_wht_32cv_24dp);
        }
    }

    /**
     * invalidateOptionsMenu makes onPrepareOptionsMenu run again, which swaps the subscribe and
     * unsubscribe items.
     */
    public void setSubscribedState(boolean subscribed) {
        this.subscribedMode = subscribed;
        invalidateOptionsMenu();
    }

    /**
     * With true the drawer header looks selected (green background, white text) and the checked
     * drawer item is unchecked, as when the profile row is tapped; with false the header turns
     * transparent with black text, as when any drawer item is chosen.
     */
    public final void setToolbarStyle(boolean darkMode) {
        if (darkMode) {
            profileLayout.setBackgroundColor(getResources().getColor(
                    R.color.primaryGreenColor));
            userNameView.setTextColor(getResources().getColor(R.color.whiteColor));
            userCoinView.setTextColor(getResources().getColor(R.color.whiteColor));
            if (navigationView.getCheckedItem() != null) {
                navigationView.getCheckedItem().setChecked(false);
            }
        } else {
            profileLayout.setBackgroundColor(getResources().getColor(
                    R.color.transparentColor));
            userNameView.setTextColor(getResources().getColor(R.color.blackColor));
            userCoinView.setTextColor(getResources().getColor(R.color.blackColor));
        }
    }

    /**
     * Gives every item of the menu the same visibility; onPrepareOptionsMenu uses it to hide the
     * whole toolbar menu while the drawer is open.
     */
    public void setMenuItemsVisible(Menu menu, boolean visible) {
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(visible);
        }
    }

    /**
     * Wires the drawer, toolbar and header views. The toolbar must be the support action bar
     * before the toggle is built on it, and the two fetch calls come last because the notification
     * listener reads navigationView.
     */
    public final void initViews() {
        PurchaseCheck purchaseCheck = new PurchaseCheck(this);
        navigationView = (NavigationView) findViewById(R.id.navigation_drawer);
        navigationView.setNavigationItemSelectedListener(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        appBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(appBar);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, appBar,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // run the page change queued while the drawer was open
                if (pendingDrawerAction != null) {
                    // Posted instead of run inline, so the page change runs after the drawer's own
                    // close handling finishes; the field is cleared so the same action cannot run
                    // twice.
                    handler.post(pendingDrawerAction);
                    pendingDrawerAction = null;
                }
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // hide the toolbar menu while the drawer opens, show it again when it closes
                if (slideOffset > drawerOffset && !menuOverlayActive) {
                    menuOverlayActive = true;
                    supportInvalidateOptionsMenu();
                } else if (drawerOffset > slideOffset && slideOffset < 0.5F && menuOverlayActive) {
                    menuOverlayActive = false;
                    supportInvalidateOptionsMenu();
                }
                // Remembered so the next call can tell the direction of travel.
                drawerOffset = slideOffset;
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.greenColor));

        // Handler on the thread running onCreate; pendingDrawerAction is posted to it.
        handler = new Handler();

        // The header is the drawer's first header view; the picture, name and coin views found
        // here are filled by refreshUserInfo and updateCoinText.
        View headerLayout = navigationView.getHeaderView(0);
        profileLayout = (RelativeLayout) headerLayout.findViewById(R.id.profileLL);
        profileLayout.setOnClickListener(this);
        userPictureView = (ImageView) headerLayout.findViewById(R.id.userPicImg);
        userNameView = (TextView) headerLayout.findViewById(R.id.userNameTV);
        userCoinView = (TextView) headerLayout.findViewById(R.id.userCoinTV);

        drawerToggle.syncState();
        // Live scores starts checked, matching the page onCreate opens when no extra picks
        // another.
        navigationView.setCheckedItem(R.id.liveScores);

        // Each listed drawer icon gets the same resource colour as an SRC_ATOP filter. Each of
        // these items must exist in the drawer menu and have an icon, since none is null-checked.
        Drawable icon = navigationView.getMenu().findItem(R.id.freeBwCoin).getIcon();
        int color = ContextCompat.getColor(this, R.color.transparentColor);
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
        icon.setColorFilter(color, mode);
        navigationView.getMenu().findItem(R.id.bankoMatches).getIcon()
                .setColorFilter(ContextCompat.getColor(this, R.color.transparentColor), mode);
        navigationView.getMenu().findItem(R.id.couponMayWin).getIcon()
                .setColorFilter(ContextCompat.getColor(this, R.color.transparentColor), mode);
        navigationView.getMenu().findItem(R.id.bankoCoupons).getIcon()
                .setColorFilter(ContextCompat.getColor(this, R.color.transparentColor), mode);
        navigationView.getMenu().findItem(R.id.correctScoreCoupons).getIcon()
                .setColorFilter(ContextCompat.getColor(this, R.color.transparentColor), mode);
        navigationView.getMenu().findItem(R.id.riskCoupons).getIcon()
                .setColorFilter(ContextCompat.getColor(this, R.color.transparentColor), mode);
        navigationView.getMenu().findItem(R.id.removeAds).getIcon()
                .setColorFilter(ContextCompat.getColor(this, R.color.transparentColor), mode);
        navigationView.getMenu().findItem(R.id.buyBwCoin).getIcon()
                .setColorFilter(ContextCompat.getColor(this, R.color.transparentColor), mode);
        navigationView.getMenu().findItem(R.id.mostPlayedBombCoupons).getIcon()
                .setColorFilter(ContextCompat.getColor(this, R.color.transparentColor), mode);
        navigationView.getMenu().findItem(R.id.goldenDoubleOfDay).getIcon()
                .setColorFilter(ContextCompat.getColor(this, R.color.transparentColor), mode);
        navigationView.getMenu().findItem(R.id.followBw).getIcon()
                .setColorFilter(ContextCompat.getColor(this, R.color.transparentColor), mode);
        navigationView.getMenu().findItem(R.id.shareBw).getIcon()
                .setColorFilter(ContextCompat.getColor(this, R.color.transparentColor), mode);
        navigationView.getMenu().findItem(R.id.watchTutorial).getIcon()
                .setColorFilter(ContextCompat.getColor(this, R.color.transparentColor), mode);
        navigationView.getMenu().findItem(R.id.selectedBombCoupons).getIcon()
                .setColorFilter(ContextCompat.getColor(this, R.color.transparentColor), mode);
        navigationView.getMenu().findItem(R.id.bombCoupons).getIcon()
                .setColorFilter(ContextCompat.getColor(this, R.color.transparentColor), mode);
        navigationView.getMenu().findItem(R.id.drawCoupons).getIcon()
                .setColorFilter(ContextCompat.getColor(this, R.color.transparentColor), mode);
        navigationView.getMenu().findItem(R.id.mostPlayedCoupons).getIcon()
                .setColorFilter(ContextCompat.getColor(this, R.color.transparentColor), mode);
        navigationView.getMenu().findItem(R.id.mostPlayedOdds).getIcon()
                .setColorFilter(ContextCompat.getColor(this, R.color.transparentColor), mode);

        // The remove-ads item hides for an ad-free user; a disabled purchase check hides it too
        // and also hides the coin purchase item.
        if (new AdConsent(this).isAdFree()) {
            navigationView.getMenu().findItem(R.id.removeAds).setVisible(false);
        }
        if (purchaseCheck.isDisabled()) {
            navigationView.getMenu().findItem(R.id.removeAds).setVisible(false);
            navigationView.getMenu().findItem(R.id.buyBwCoin).setVisible(false);
        }

        // The language item's icon is replaced by the drawable for the configured language, so the
        // filter is applied again to the new drawable.
        navigationView.getMenu().findItem(R.id.languageSelection).setIcon(AppCompatResources.getDrawable(this,
                new LanguageRepository().resourceIdFor(ConfigManager.INSTANCE.getLanguage())));
        navigationView.getMenu().findItem(R.id.languageSelection).getIcon()
                .setColorFilter(ContextCompat.getColor(this, R.color.transparentColor), mode);

        fetchNotifications();
        fetchSubscriptionStatus();
    }

    /**
     * Loads the user's picture into the header as a circle, bypassing Picasso's memory and network
     * caches so a changed picture shows on the next load; the default male picture serves as
     * placeholder and error image.
     */
    public void loadProfilePicture() {
        try {
            if (BetsWallApplication.coinStore.getPictureUrl() != null) {
                Picasso.get().load(BetsWallApplication.coinStore.getPictureUrl()).
                        memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).transform(new CircleTransformation()).
                        error(R.drawable.user_male).placeholder(R.drawable.user_male).into(userPictureView);
            } else {
                // With no stored picture URL, one is built from the media host and the user id;
                // any exception is printed and the header keeps its current image.
                Picasso.get().load(MediaHost.of("https://ws.media-host.example") + "/images/profile/" + getUserId2() + ".png").
                        memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).transform(new CircleTransformation()).
                        error(R.drawable.user_male).placeholder(R.drawable.user_male).into(userPictureView);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the shared static display metrics from the default display; onCreate runs this before
     * initViews.
     */
    public final void initDisplayMetrics() {
        BetsWallApplication.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(
                BetsWallApplication.displayMetrics);
    }

    @Override
    public void onRestart() {
        // Coins, picture and coupon selection are redrawn so that changes made while this activity
        // was stopped show on return.
        super.onRestart();
        // refresh these fields
        updateCoinText();
        loadProfilePicture();
        updateCouponBadge();

        // A live matches page is reloaded unless skipRestartRefresh was set; the flag is cleared
        // either way.
        if (!skipRestartRefresh && currentFragment != null
                && currentFragment instanceof LiveMatchesFragment) {
            ((LiveMatchesFragment) currentFragment).refreshLiveMatches();
        }

        skipRestartRefresh = false;
    }

    /**
     * Opens the live matches page without touching the drawer check, which initViews already set
     * to live scores.
     */
    public final void openLiveMatches() {
        AdsManager.showPage(AnalyticsScreen.LIVE_MATCHES_PAGE, 0, true, null);
    }

    /**
     * Removing the extra keeps a later reading of this intent from routing here again. The feed
     * opens with type 20 unless a FeedFragment already shows that type; example: a feed of type 10
     * on screen is replaced, one of type 20 is kept.
     */
    public final void openRiskCoupons() {
        getIntent().removeExtra("to_risk_coupons");

        navigationView.setCheckedItem(R.id.riskCoupons);

        if (!(currentFragment instanceof FeedFragment)) {
            Bundle args = new Bundle();
            args.putInt("type", 20);
            AdsManager.showPage(FEED_PAGE, 0, true, args);
        } else if (((FeedFragment) currentFragment).getArguments().getInt("type") != 20) {
            Bundle args = new Bundle();
            args.putInt("type", 20);
            AdsManager.showPage(FEED_PAGE, 0, true, args);
        }
    }

    /**
     * Works as openRiskCoupons does, with type 10, its own extra and the bombCoupons item checked.
     */
    public final void openWonBombCoupons() {
        getIntent().removeExtra("to_won_bomb_coupons");

        navigationView.setCheckedItem(R.id.bombCoupons);

        if (!(currentFragment instanceof FeedFragment)) {
            Bundle args = new Bundle();
            args.putInt("type", 10);
            AdsManager.showPage(FEED_PAGE, 0, true, args);
        } else if (((FeedFragment) currentFragment).getArguments().getInt("type") != 10) {
            Bundle args = new Bundle();
            args.putInt("type", 10);
            AdsManager.showPage(FEED_PAGE, 0, true, args);
        }
    }

    /**
     * Opens banko matches with show_full_screen false unless that page is current; unlike the
     * other open methods it removes no intent extra, and it is also the page opened after the
     * tutorial returns.
     */
    public final void openBankoMatches() {
        navigationView.setCheckedItem(R.id.bankoMatches);
        if (!(currentFragment instanceof BankoFragment)) {
            Bundle args = new Bundle();
            args.putBoolean("show_full_screen", false);
            AdsManager.showPage(BANKO_MATCHES, 0, false,
                    args);
        }
    }

    /**
     * Removes its launch extra, checks the item and opens banko coupons with show_full_screen
     * false unless that page is current.
     */
    public final void openBankoCoupons() {
        getIntent().removeExtra("to_banko_coupons");

        navigationView.setCheckedItem(R.id.bankoCoupons);

        if (!(currentFragment instanceof BankoCouponsFragment)) {
            Bundle args = new Bundle();
            args.putBoolean("show_full_screen", false);
            AdsManager.showPage(BANKO_COUPONS, 0, false, args);
        }
    }

    /**
     * Removes its launch extra and opens golden double coupons with an empty bundle unless that
     * page is current.
     */
    public final void openGoldenDoubleCoupons() {
        getIntent().removeExtra("to_golden_double_coupons");

        navigationView.setCheckedItem(R.id.goldenDoubleOfDay);

        if (!(currentFragment instanceof GoldenDoubleCouponsFragment)) {
            Bundle args = new Bundle();
            AdsManager.showPage(GOLDEN_DOUBLE_COUPONS, 0, true, args);
        }
    }


    /**
     * Used by the free coin drawer item and by the need_bw_coin event; checks the coin item and
     * opens the reward video page unless a BwCoinFragment is current.
     */
    public final void openBwCoinPage() {
        navigationView.setCheckedItem(R.id.bwcoin);

        if (!(currentFragment instanceof BwCoinFragment)) {
            AdsManager.showPage(REWARD_VIDEO_FRAGMENT, 0, false, null);
        }
    }

    /**
     * Joins the push topic and tells the server; the topic gets the language code as a suffix, so
     * "banko_coupons" with code tr becomes "banko_coupons_tr". The push call is fired without
     * waiting for its result; only the server answer changes subscribedMode.
     */
    public void subscribeToTopic(String topic) {
        // Loading is hidden in handleSubscribeResult when a response arrives, or on an error.
        showLoading();
        String languageTopic = topic + "_" + NotifyPrefs.getLanguageCode();
        FirebaseMessaging.getInstance().subscribeToTopic(languageTopic);
        TopicRequest topicRequest = new TopicRequest(getUserId2(), languageTopic);
        ApiRequest subscribeTopic = new ApiRequest(ApiEndpoint.SUBSCRIBE_TOPIC, topicRequest, BaseResponse.class, subscribeListener, error -> hideLoading());
        this.addToRequestQueue(subscribeTopic);
    }

    /**
     * Mirror of subscribeToTopic: leaves the language-suffixed push topic and, on a successful
     * server answer, handleUnsubscribeResult clears subscribedMode.
     */
    public void unsubscribeFromTopic(String topic) {
        showLoading();
        String languageTopic = topic + "_" + NotifyPrefs.getLanguageCode();
        FirebaseMessaging.getInstance().unsubscribeFromTopic(languageTopic);
        TopicRequest topicRequest = new TopicRequest(getUserId2(), languageTopic);
        ApiRequest unsubscribeTopic = new ApiRequest(ApiEndpoint.UNSUBSCRIBE_TOPIC, topicRequest, BaseResponse.class, unsubscribeListener, error -> hideLoading());
        this.addToRequestQueue(unsubscribeTopic);
    }

    @Override
    public void onClick(View v) {
        if (v == profileLayout) {
            // Queued rather than run, so the page opens only after closeDrawers has shut the
            // drawer. Logged-in users get their own profile page with their user id unless a
            // profile page is already shown; anyone else goes to the landing screen.
            pendingDrawerAction = new Runnable() {
                @Override
                public void run() {
                    if (BetsWallApplication.coinStore.isLoggedIn()) {
                        if (!(currentFragment instanceof ProfileFragment)) {
                            Bundle args = new Bundle();
                            args.putString("userId", BetsWallApplication.coinStore.getUserId());
                            AdsManager.showPage(PROFILE, 0, true, args);
                        }
                    } else {
                        Intent landingPage = new Intent(BetsWallHomeActivity.this, BetsWallLandingActivity.class);
                        startActivitySafely(BetsWallHomeActivity.this, landingPage);
                    }
                }
            };

            // Marks the header as selected before the drawer closes.
            setToolbarStyle(true);
            drawerLayout.closeDrawers();
        } else if (v == couponIcon) {
            // Request code 12 brings the coupon screen's result to onActivityResult, which
            // refreshes the badge, coins and live matches.
            startActivityForResultSafely(this,
                    new Intent(getAppCompatActivity(), ConfirmCouponActivity.class), 12);
            getAppCompatActivity().overridePendingTransition(R.anim.grow_from_top_right, 0);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The null check covers calls that come before initViews has created the toggle.
        if (drawerToggle != null)
            drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration on so the toggle icon is redrawn for it.
        if (drawerToggle != null)
            drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ad network is started only for users who are not ad-free.
        if(!new AdConsent(this).isAdFree())
        {
            BetsWallUtils.initAppLovinAd(this, false);
        }

        beforeSetContentView();
        setContentView(R.layout.home_activity);
        // AdsManager is bound to this activity before any page is opened further down.
        AdsManager.init(this);

        initDisplayMetrics();
        initViews();

        // The daily coin update runs until a response carrying coins reaches applyCoinAmount and
        // sets the static flag.
        if (!BetsWallApplication.initialized) {
            updateCoinsForDay();
        }

        // Shows the stored name, coins and picture, or calls BetsWallUtils.logout when no user is
        // logged in.
        refreshUserInfo();

        // Launch extras pick the first page and are tested in this order, so only the first match
        // applies; example: extras with both to_banko_coupons and to_risk_coupons open banko
        // coupons only. Extras with none of these keys open live matches.
        if (getIntent().getExtras() != null) {
            if (getIntent().getBooleanExtra("to_banko_coupons", false)) {
                openBankoCoupons();
            } else if (getIntent().getExtras().containsKey("key_banko_match")) {
                openBankoMatches();

                // With from_login true the drawer opens after 2000 ms; with false an interstitial
                // may show; with no from_login key, neither happens.
                if (getIntent().getExtras().containsKey("from_login")) {
                    if (getIntent().getExtras().getBoolean("from_login")) {

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                drawerLayout.openDrawer(navigationView);
                            }
                        }, 2000);
                    } else {
                        showLoginPrompt();
                    }
                }
            } else if (getIntent().getBooleanExtra("to_won_bomb_coupons", false)) {
                openWonBombCoupons();
            } else if (getIntent().getBooleanExtra("to_risk_coupons", false)) {
                openRiskCoupons();
            } else if (getIntent().getBooleanExtra("to_golden_double_coupons", false)) {
                openGoldenDoubleCoupons();
            } else {
                openLiveMatches();
            }

        } else {
            openLiveMatches();
        }

        // The tutorial starts with request code 1346, whose result in onActivityResult opens banko
        // matches; only the presence of showTutorial counts, not its value.
        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("showTutorial")) {
            ActivityLauncher.startTutorial(this, 1346);
        }

        // keep the keyboard hidden on start
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Paired with unregister in onDestroy; onEvent receives the Bundle events posted on the
        // default bus.
        EventBus.getDefault().register(this);

        // check version
        checkAppVersion();

        // subscribe to topic by language code
        if (TextUtils.isEmpty(NotifyPrefs.getSavedLanguage(this))
                || !NotifyPrefs.getLanguageCode().equalsIgnoreCase(NotifyPrefs.getSavedLanguage(this))) {
            // Runs only when no language is saved or the saved one differs from the current code;
            // handleLanguageUpdate saves it, so later starts skip this.
            subscribeFirebaseTopic();
        }

        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Network callbacks are registered only on API 24 and above; the callback is kept in
        // networkCallback so onDestroy can unregister it.
        if (connectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerNetworkCallback(
                    new NetworkRequest.Builder().build(),
                    networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                            super.onLinkPropertiesChanged(network, linkProperties);
                            Log.d("PROXY", "onLinkPropertiesChanged(Network = " + network + ", LinkProperties = " + linkProperties + ")");
                            // Private DNS state is readable only from API 28; each link change
                            // reported while it is active shows the warning again.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                Log.i("PROXY", "LinkProperties.isPrivateDnsActive = " + linkProperties.isPrivateDnsActive() + ", server =" + linkProperties.getPrivateDnsServerName());
                                if (linkProperties.isPrivateDnsActive()) {
                                    showPrivateDnsWarningOnUi();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * The network callback may run off the UI thread, so the dialog is posted to it; nothing is
     * shown once the activity is finishing, and exceptions are dropped.
     */
    public final void showPrivateDnsWarningOnUi() {
        try {
            if (!isFinishing()) {
                getAppCompatActivity().runOnUiThread(() -> showPrivateDnsWarning());
            }
        } catch (Exception e) {
            // Supressed
        }
    }

    public final void showPrivateDnsWarning() {
        DialogHelper.showErrorDialog(getAppCompatActivity(), getString(R.string.private_dns_warning));
    }

    /**
     * Reads the installed version code, stores it in AppVersion.versionCode for handleVersionCheck
     * and asks the server for the latest version. If the package lookup fails, the value already
     * in AppVersion.versionCode is sent instead.
     */
    public final void checkAppVersion() {
        Integer currVersionCode;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            currVersionCode = packageInfo.versionCode;
            AppVersion.versionCode = currVersionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            currVersionCode = AppVersion.versionCode;
        }

        VersionRequest versionRequest = new VersionRequest("Android",
                currVersionCode.toString(), getUserId2());

        ApiRequest versionCheck = new ApiRequest(ApiEndpoint.CHECKVERSION,
                versionRequest, CheckVersionResponse.class, versionCheckListener,
                new VersionCheckErrorListener(BetsWallHomeActivity.this));
        BetsWallHomeActivity.this.addToRequestQueue(versionCheck);
    }

    /**
     * Shows at most one update dialog at a time. A dialog built earlier and now hidden is shown
     * again as built, keeping the force setting it was created with even if this call passes
     * another.
     */
    public final void showUpdateDialog(final boolean force) {
        if (aDialog != null && aDialog.isShowing()) {
            return;
        }

        if (aDialog != null && !aDialog.isShowing()) {
            aDialog.show();
            return;
        }

        String title = getString(R.string.app_name);
        String message = force ? getString(R.string.force_app_to_update)
                : getString(R.string.app_to_update);
        String okbtn = force ? getString(R.string.force_app_to_update_ok_btn_text)
                : getString(R.string.app_to_update_ok_btn_text);
        String nobtn = force ? getString(R.string.force_app_to_update_no_btn_text)
                : getString(R.string.app_to_update_no_btn_text);

        if (builder == null)
            builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        aDialog = builder
                .setMessage(message)
                .setPositiveButton(okbtn,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                final String appPackageName = getPackageName();
                                try {
                                    // Opens the store listing by package name with flags that keep
                                    // it out of history and start it as a separate task; this
                                    // activity then finishes.
                                    Intent marketIntent = new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id="
                                                    + appPackageName));
                                    marketIntent
                                            .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    startActivitySafely(BetsWallHomeActivity.this, marketIntent);
                                    getAppCompatActivity().finish();
                                } catch (ActivityNotFoundException anfe) {
                                    // Without an app for the store scheme, the same listing opens
                                    // as a web page.
                                    startActivitySafely(BetsWallHomeActivity.this, new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id="
                                                    + appPackageName)));
                                }
                                aDialog.dismiss();
                            }
                        })
                .setNegativeButton(nobtn,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // A forced update closes the activity when the user refuses; an
                                // optional one is just dismissed.
                                if (force)
                                    finish();
                                else
                                    dialog.dismiss();
                            }
                        }).create();

        // A forced dialog cannot be cancelled by an outside touch or by back; the key listener set
        // after showing handles back instead.
        aDialog.setCancelable(!force);
        aDialog.show();

        aDialog.setOnKeyListener((dialog, keyCode, event) -> onUpdateDialogKey(force, dialog, keyCode, event));
    }

    /**
     * Back finishes the activity when forced and dismisses the dialog otherwise; returning true
     * consumes every key, so no key reaches the dialog's own handling.
     */
    public final boolean onUpdateDialogKey(boolean force, DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (force)
                finish();
            else
                dialog.dismiss();
        }
        return true;
    }

    /**
     * Acts only when the server version is all digits and above AppVersion.versionCode, and then
     * only with forceUpdate "1". Example: server "412" over local 410 with "1" shows the forced
     * dialog; any other flag shows nothing; "4.1.2" fails the digit test.
     */
    public final void handleVersionCheck(CheckVersionResponse res) {
        if (res != null && res.getAppInfo() != null
                && TextUtils.isDigitsOnly(res.getAppInfo().getVersion())
                && Integer.parseInt(res.getAppInfo().getVersion()) > AppVersion.versionCode) {

            if (res.getAppInfo().getForceUpdate().equals("1")) {
                showUpdateDialog(true);
            }
        }
    }

    /**
     * Fills the header for a logged-in user; the name is set only when non-null, so a missing name
     * keeps the previous text. Without a login it calls BetsWallUtils.logout instead.
     */
    public final void refreshUserInfo() {
        if (BetsWallApplication.coinStore.isLoggedIn()) {
            loadProfilePicture();

            if (BetsWallApplication.coinStore.getUserName() != null) {
                userNameView.setText(BetsWallApplication.coinStore.getUserName());
            }

            updateCoinText();
        } else {
            BetsWallUtils.logout(BetsWallHomeActivity.this);
        }
    }


    /**
     * Formats and shows the stored coin amount; a null amount leaves the text as it is.
     */
    public void updateCoinText() {
        if (BetsWallApplication.coinStore.getCoinAmount() != null) {
            userCoinView.setText(BetsWallUtils
                    .formatAmount(BetsWallApplication.coinStore.getCoinAmount()));
        }
    }


    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * Acts on a successful response only: closes the dialog if one is open, then logs out; a
     * failed or null response does nothing.
     */
    public final void handleUpdateDone(BaseResponse r) {
        if (r != null && r.getSuccess()) {
            if (dialog != null) {
                dialog.dismiss();
            }

            BetsWallUtils.logout(BetsWallHomeActivity.this);
        }
    }

    /**
     * subscribedMode changes only on success, but loading is hidden for any answer, so it does not
     * stay up after the call returns.
     */
    public final void handleSubscribeResult(BaseResponse r) {

        if (r != null && r.getSuccess()) {
            setSubscribedState(true);
        }
        hideLoading();
    }

    /**
     * Same as handleSubscribeResult, clearing subscribedMode on success.
     */
    public final void handleUnsubscribeResult(BaseResponse r) {
        if (r != null && r.getSuccess()) {
            setSubscribedState(false);
        }
        hideLoading();
    }

    /**
     * The old language topic is left only after the new one was joined; a failed join keeps the
     * old topic and saves nothing, so onCreate tries again on the next start.
     */
    public final void handleFirebaseTask(Task<Void> task) {
        if (task.isSuccessful()) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(NotifyPrefs.getOldLanguageTopic());
            updateUserLanguage();
        }
    }

    /**
     * Saves the current language code whatever the response holds, even null, since the response
     * is never read.
     */
    public final void handleLanguageUpdate(BaseResponse r) {
        NotifyPrefs.saveLanguage(this, NotifyPrefs.getLanguageCode());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages open in the Home on screen, also after another Home started over this one has gone.
        AdsManager.init(this);

        // Registers the user with the current id whenever NotifyPrefs reports no registration.
        if (!NotifyPrefs.isUserRegistered(this)) {
            NotifyPrefs.registerUser(this, getUserId2());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public final BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Rebinds AdsManager if it has no activity, then lets the current page handle back.
     * super.onBackPressed is never called, so back does not finish this activity here, and a page
     * that cannot handle back makes the key do nothing. A current page must be set.
     */
    @Override
    public void onBackPressed() {
        if (AdsManager.getActivity() == null) {
            AdsManager.init(BetsWallHomeActivity.this);
        }

        if (getCurrentFragment().canHandleBack()) {
            getCurrentFragment().handleBack();
        }
    }

    /**
     * Shows the selected coupon count: with 3 entries in the cached map, the active icon, a click
     * listener and the text "3"; with 0, the passive icon, no click and no count. Skipped until
     * the menu has created the views.
     */
    public void updateCouponBadge() {
        if (couponIcon != null && couponCountView != null) {
            int selectedCoupon = BetsWallApplication.cachedMap.size();
            if (selectedCoupon < 1) {
                couponIcon.setImageResource(R.drawable.kupon_pasif);
                couponIcon.setOnClickListener(null);
                couponCountView.setVisibility(View.GONE);
            } else {
                couponIcon.setImageResource(R.drawable.kupon_aktif);
                couponIcon.setOnClickListener(this);
                couponCountView.setVisibility(View.VISIBLE);
                couponCountView.setText("" + selectedCoupon);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the coupon screen started from onClick with request code 12.
        if (requestCode == 12) {
            // my coupon changes
            updateCouponBadge();
            updateCoinText();
            // update live view
            if (currentFragment != null && currentFragment instanceof LiveMatchesFragment) {
                ((LiveMatchesFragment) currentFragment).refreshLiveMatches();
                // clear_selected_odds releases the live page's adapter;
                // clear_selected_odds_and_vote also records the vote time and asks for a rating,
                // with feedback text sent by mail. Both act only when the live page is current.
                if (data != null) {
                    if (data.getBooleanExtra("clear_selected_odds", false)) {
                        ((LiveMatchesFragment) currentFragment).releaseAdapter();
                    } else if (data.getBooleanExtra("clear_selected_odds_and_vote", false)) {
                        ((LiveMatchesFragment) currentFragment).releaseAdapter();
                        ConfirmCouponActivity.saveVoteTime(getAppCompatActivity());
                        new VoteDialog(BetsWallHomeActivity.this)
                                .setScoreLevel(ScoreLevel.FOUR)
                                .setCancelable(true)
                                .setTitle(R.string.voteBwTitle)
                                .setMessage(R.string.voteBw)
                                .setButtonText(R.string.vote)
                                .setOnFeedbackListener(s -> sendFeedbackEmail(s)).show();
                    }
                }
            }
        } else if (requestCode == 1342) {
            // Only a successful result refreshes the coin text.
            if (resultCode == RESULT_OK) {
                updateCoinText();
            }
        } else if (requestCode == 1346) {
            // The tutorial started from onCreate leads to banko matches whether it was finished or
            // cancelled.
            if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                // default open banko matches
                openBankoMatches();
            }
        }
    }

    /**
     * Passes "Feedback" and the text to buildMailIntent and shows a chooser over the resulting
     * intent.
     */
    public final void sendFeedbackEmail(String msg) {
        Intent emailIntent = MailClientIntents.INSTANCE
                .buildMailIntent(getAppCompatActivity(), "Feedback",
                        msg, null);
        startActivitySafely(this,
                Intent.createChooser(emailIntent, "Choose Mail Client"));
    }

    /**
     * Handles Bundle events from EventBus. Keys are tested in order and only the first one present
     * is acted on; arg_result triggers something only for need_bw_coin, which opens the coin page.
     */
    @Subscribe
    public void onEvent(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("arg_result")) {
                String action = bundle.getString("arg_result");
                if (action.equals("need_bw_coin")) {
                    openBwCoinPage();
                }
            } else if (bundle.getBoolean("ProfileManagerActivity_RefreshUserInfo", false)) {
                refreshUserInfo();
            } else if (bundle.containsKey("subscription_success")) {
                if (bundle.getBoolean("subscription_success")) {
                    DialogUtils.showSuccess(getAppCompatActivity(), getString(R.string.subscription_message), null);
                } else {
                    DialogUtils.showError(getAppCompatActivity(),
                            getString(R.string.cant_be_purchased));
                }
            } else if (bundle.containsKey("one_time_purchase_success")) {
                if (bundle.getBoolean("one_time_purchase_success")) {
                    // The success dialog is posted to the UI thread and shows the added amount, or
                    // an empty string when coin_amount_added is absent; its callback runs
                    // refreshFeedAfterPurchase.
                    runOnUiThread(() -> showPurchaseSuccess(bundle));
                } else {
                    DialogUtils.showError(getAppCompatActivity(),
                            getString(R.string.cant_be_purchased));
                }
            }
        }
    }

    /**
     * Called from the purchase success dialog; hands the current page to AdsManager.goBack with 1.
     */
    public final void refreshFeedAfterPurchase() {
        AdsManager.goBack(1, currentFragment);
    }

    public final void showPurchaseSuccess(Bundle bundle) {
        DialogUtils.showSuccess(getAppCompatActivity(), getString(R.string.purchased_coins_added_message,
                bundle.getString("coin_amount_added", "")),
                () -> refreshFeedAfterPurchase());
    }

    /**
     * Asks BetsWallUtils for an interstitial; onCreate uses it when a banko launch arrives with
     * from_login false.
     */
    public final void showLoginPrompt() {
        BetsWallUtils.showInterstitialIfAllowed(this, true, false);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Titles go to the support action bar, which initViews sets from the toolbar.
        getSupportActionBar().setTitle(title);
    }

    /**
     * The subscribe confirmation dialogs in onOptionsItemSelected call these helpers, each passing
     * its own topic to subscribeToTopic.
     */
    public final void subscribeGoldenDouble() {
        subscribeToTopic("golden_double_coupons");
    }

    public final void subscribeRiskCoupons() {
        subscribeToTopic("risk_coupons");
    }

    public final void subscribeBankoCoupons() {
        subscribeToTopic("banko_coupons");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        // Picks the menu by page: subscribed_menu for golden double, banko coupons, or a feed
        // whose getType is 20; otherwise the home menu with search. As && binds tighter than ||,
        // the type test applies only to FeedFragment.
        if (currentFragment != null
                && (currentFragment instanceof GoldenDoubleCouponsFragment
                || currentFragment instanceof BankoCouponsFragment
                || currentFragment instanceof FeedFragment
                && ((FeedFragment) currentFragment).getType() == 20)) {
            inflater.inflate(R.menu.subscribed_menu, menu);
        } else {
            inflater.inflate(R.menu.betswall_home, menu);
            // search field
            searchItem = menu.findItem(R.id.action_search);


            if (searchItem != null && searchItem.isVisible()) {
                searchItem.setVisible(true);
            }
        }

        // Both menus must contain addCoupon with an action view holding addCouponImg and
        // couponMatchCountTV, since nothing is null-checked. The views are stored for the badge
        // methods, and the badge is drawn at once.
        addCouponItem = menu.findItem(R.id.addCoupon);
        View actionView = MenuItemCompat.getActionView(addCouponItem);
        ImageView couponIcon = (ImageView) actionView
                .findViewById(R.id.addCouponImg);
        TextView couponCount = (TextView) actionView
                .findViewById(R.id.couponMatchCountTV);
        couponIcon.setOnClickListener(this);

        this.couponIcon = couponIcon;
        couponCountView = couponCount;
        refreshCouponBadge();

        return true;
    }

    /**
     * Runs after each menu invalidation: hides every item while the drawer overlay is active, then
     * sets subscribe and unsubscribe from subscribedMode. findItem returns null when the inflated
     * menu lacks an item, hence the null checks.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem subscribeItem = menu.findItem(R.id.action_subscribe);
        MenuItem unsubscribeItem = menu.findItem(R.id.action_unsubscribe);
        // hide the toolbar menu while the drawer is open
        setMenuItemsVisible(menu, !menuOverlayActive);
        if (subscribeItem != null) {
            subscribeItem.setVisible(!subscribedMode);
        }
        if (unsubscribeItem != null) {
            unsubscribeItem.setVisible(subscribedMode);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    public final void refreshCouponBadge() {
        int couponSize = BetsWallApplication.cachedMap.size();
        if (couponSize > 0) {
            couponIcon.setImageResource(R.drawable.kupon_aktif);
            couponIcon.setOnClickListener(this);
            couponCountView.setVisibility(View.VISIBLE);
            couponCountView.setText("" + couponSize);
        } else {
            couponIcon.setImageResource(R.drawable.kupon_pasif);
            couponIcon.setOnClickListener(null);
            couponCountView.setVisibility(View.GONE);
        }
    }


    /**
     * Undoes what onCreate registered: the EventBus subscription and, when one was made, the
     * network callback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (networkCallback != null) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
            networkCallback = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the home button first and consumes it.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        if (item.getItemId() == R.id.action_search) {
            startActivitySafely(BetsWallHomeActivity.this, new Intent(BetsWallHomeActivity.this,
                    SearchResultsActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_subscribe) {
            if (currentFragment != null) {
                if (currentFragment instanceof GoldenDoubleCouponsFragment) {
                    DialogHelper
                            .showConfirmDialog(
                                    BetsWallHomeActivity.this,
                                    getString(R.string.golden_coupon_confirmation_text),
                                    () -> subscribeGoldenDouble(), null);
                } else if (currentFragment instanceof FeedFragment) {
                    if (((FeedFragment) currentFragment).getType() == 20) {
                        DialogHelper
                                .showConfirmDialog(
                                        BetsWallHomeActivity.this,
                                        getString(R.string.risk_coupon_confirmation_text),
                                        () -> subscribeRiskCoupons(), null);
                    }
                } else if (currentFragment instanceof BankoCouponsFragment) {
                    DialogHelper
                            .showConfirmDialog(
                                    BetsWallHomeActivity.this,
                                    getString(R.string.banko_coupon_confirmation_text),
                                    () -> subscribeBankoCoupons(), null);
                }
            }
        } else if (item.getItemId() == R.id.action_unsubscribe) {
            if (currentFragment != null) {
                if (currentFragment instanceof GoldenDoubleCouponsFragment) {
                    unsubscribeFromTopic("golden_double_coupons");
                } else if (currentFragment instanceof BankoCouponsFragment) {
                    unsubscribeFromTopic("banko_coupons");
                } else if (currentFragment instanceof FeedFragment
                        && ((FeedFragment) currentFragment).getType() == 20) {
                    unsubscribeFromTopic("risk_coupons");
                }
            }
        }

        // Subscribe, unsubscribe and unknown items fall through to super; search has already
        // returned true.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Queues the page change and closes the drawer; onDrawerClosed posts the runnable. Returning
     * false tells NavigationView not to mark the item, so the runnable checks it itself.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // the selected page is opened once the drawer has closed
        pendingDrawerAction = new Runnable() {
            @Override
            public void run() {
                // Checks the chosen item and resets the header style that a profile tap sets.
                navigationView.setCheckedItem(item.getItemId());
                setToolbarStyle(false);

                if (item.getItemId() == R.id.liveScores) {
                    if (!(getCurrentFragment() instanceof LiveMatchesFragment)) {
                        AdsManager.showPage(LIVE_MATCHES_PAGE, 0, true, null);
                    }
                } else if (item.getItemId() == R.id.hotCoupons) {
                    // Feed items share one page: it opens with the item's type unless a
                    // FeedFragment of that type is current. Example: with a type 5 feed on screen,
                    // choosing the type 16 item replaces it, choosing type 5 again does nothing.
                    // Most feed items show the loading dialog first; myCoupons and wall do not.
                    if (!(getCurrentFragment() instanceof FeedFragment)) {
                        showLoading();
                        Bundle args = new Bundle();
                        args.putInt("type", 5);
                        AdsManager.showPage(FEED_PAGE, 0, true, args);
                    } else if (((FeedFragment) getCurrentFragment()).getArguments().getInt("type") != 5) {
                        showLoading();
                        Bundle args = new Bundle();
                        args.putInt("type", 5);
                        AdsManager.showPage(FEED_PAGE, 0, true, args);
                    }
                } else if (item.getItemId() == R.id.couponMayWin) {
                    if (!(getCurrentFragment() instanceof FeedFragment)) {
                        showLoading();
                        Bundle args = new Bundle();
                        args.putInt("type", 16);
                        AdsManager.showPage(FEED_PAGE, 0, true, args);
                    } else if (((FeedFragment) getCurrentFragment()).getArguments().getInt("type") != 16) {
                        showLoading();
                        Bundle args = new Bundle();
                        args.putInt("type", 16);
                        AdsManager.showPage(FEED_PAGE, 0, true, args);
                    }
                } else if (item.getItemId() == R.id.myCoupons) {
                    if (!(getCurrentFragment() instanceof FeedFragment)) {
                        Bundle args = new Bundle();
                        args.putInt("type", 15);
                        AdsManager.showPage(FEED_PAGE, 0, true, args);
                    } else if (((FeedFragment) getCurrentFragment()).getArguments().getInt("type") != 15) {
                        Bundle args = new Bundle();
                        args.putInt("type", 15);
                        AdsManager.showPage(FEED_PAGE, 0, true, args);
                    }
                } else if (item.getItemId() == R.id.bestTipsters) {
                    if (!(getCurrentFragment() instanceof BestTipstersFragmentKt)) {
                        AdsManager.showPage(BEST_TIPSTERS, 0, true, null);
                    }
                } else if (item.getItemId() == R.id.bombCoupons) {
                    if (!(getCurrentFragment() instanceof FeedFragment)) {
                        showLoading();
                        Bundle args = new Bundle();
                        args.putInt("type", 10);
                        AdsManager.showPage(FEED_PAGE, 0, true, args);
                    } else if (((FeedFragment) getCurrentFragment()).getArguments().getInt("type") != 10) {
                        showLoading();
                        Bundle args = new Bundle();
                        args.putInt("type", 10);
                        AdsManager.showPage(FEED_PAGE, 0, true, args);
                    }
                } else if (item.getItemId() == R.id.selectedBombCoupons) {
                    if (!(getCurrentFragment() instanceof FeedFragment)) {
                        showLoading();
                        Bundle args = new Bundle();
                        args.putInt("type", 18);
                        AdsManager.showPage(FEED_PAGE, 0, true, args);
                    } else if (((FeedFragment) getCurrentFragment()).getArguments().getInt("type") != 18) {
                        showLoading();
                        Bundle args = new Bundle();
                        args.putInt("type", 18);
                        AdsManager.showPage(FEED_PAGE, 0, true, args);
                    }
                } else if (item.getItemId() == R.id.correctScoreCoupons) {
                    if (!(getCurrentFragment() instanceof FeedFragment)) {
                        showLoading();
                        Bundle args = new Bundle();
                        args.putInt("type", 19);
                        AdsManager.showPage(FEED_PAGE, 0, true, args);
                    } else if (((FeedFragment) getCurrentFragment()).getArguments().getInt("type") != 19) {
                        showLoading();
                        Bundle args = new Bundle();
                        args.putInt("type", 19);
                        AdsManager.showPage(FEED_PAGE, 0, true, args);
                    }
                } else if (item.getItemId() == R.id.pointTables) {
                    if (!(getCurrentFragment() instanceof StandingsFragment)) {
                        AdsManager.showPage(STANDINGS_CATEGORY_FRAGMENT, 0, true, null);
                    }
                } else if (item.getItemId() == R.id.wall) {
                    if (!(getCurrentFragment() instanceof FeedFragment)) {
                        Bundle args = new Bundle();
                        args.putInt("type", 0);
                        AdsManager.showPage(FEED_PAGE, 0, true, args);
                    } else if (((FeedFragment) getCurrentFragment()).getArguments().getInt("type") != 0) {
                        Bundle args = new Bundle();
                        args.putInt("type", 0);
                        AdsManager.showPage(FEED_PAGE, 0, true, args);
                    }
                } else if (item.getItemId() == R.id.notifications) {
                    // Choosing notifications hides its badge before the page opens, even when that
                    // page is already current.
                    RelativeLayout actionView = (RelativeLayout) navigationView.getMenu().findItem(R.id.notifications).getActionView();
                    TextView notificationCountText = (TextView) actionView.findViewById(R.id.notificationCount);
                    notificationCountText.setVisibility(View.GONE);

                    if (!(getCurrentFragment() instanceof NotificationFragment)) {
                        AdsManager.showPage(NOTIFICATION_PAGE, 0, true, null);
                    }
                } else if (item.getItemId() == R.id.freeBwCoin) {
                    openBwCoinPage();
                } else if (item.getItemId() == R.id.contact) {
                    if (!(getCurrentFragment() instanceof ContactFragment)) {
                        AdsManager.showPage(CONTACT_US, 0, true, null);
                    }
                } else if (item.getItemId() == R.id.bankoMatches) {
                    // An interstitial may show on every selection, before the page opens.
                    showLoginPrompt();
                    if (!(getCurrentFragment() instanceof BankoFragment)) {
                        // Opens with an empty bundle, unlike openBankoMatches, which passes
                        // show_full_screen false.
                        AdsManager.showPage(BANKO_MATCHES, 0, false, new Bundle());
                    }
                } else if (item.getItemId() == R.id.highlightsOfDayMatches) {
                    if (!(getCurrentFragment() instanceof HighLightsOfDayMatchesFragment)) {
                        AdsManager.showPage(HIGHLIGHTS_OF_DAY_MATCHES, 0, true, null);
                    }
                } else if (item.getItemId() == R.id.mostPlayedOdds) {
                    if (!(getCurrentFragment() instanceof MostPlayedOddsFragment)) {
                        Bundle args = new Bundle();
                        AdsManager.showPage(MOST_PLAYED_ODDS, 0, true, args);
                    }
                } else if (item.getItemId() == R.id.mostPlayedCoupons) {
                    if (!(getCurrentFragment() instanceof FeedFragment)) {
                        showLoading();
                        Bundle args = new Bundle();
                        args.putInt("type", 17);
                        AdsManager.showPage(FEED_PAGE, 0, true, args);
                    } else if (((FeedFragment) getCurrentFragment()).getArguments().getInt("type") != 17) {
                        showLoading();
                        Bundle args = new Bundle();
                        args.putInt("type", 17);
                        AdsManager.showPage(FEED_PAGE, 0, true, args);
                    }
                } else if (item.getItemId() == R.id.mostPlayedBombCoupons) {
                    if (!(getCurrentFragment() instanceof FeedFragment)) {
                        showLoading();
                        Bundle args = new Bundle();
                        args.putInt("type", 21);
                        AdsManager.showPage(FEED_PAGE, 0, true, args);
                    } else if (((FeedFragment) getCurrentFragment()).getArguments().getInt("type") != 21) {
                        showLoading();
                        Bundle args = new Bundle();
                        args.putInt("type", 21);
                        AdsManager.showPage(FEED_PAGE, 0, true, args);
                    }
                } else if (item.getItemId() == R.id.drawCoupons) {
                    if (!(getCurrentFragment() instanceof FeedFragment)) {
                        showLoading();
                        Bundle args = new Bundle();
                        args.putInt("type", 23);
                        AdsManager.showPage(FEED_PAGE, 0, true, args);
                    } else if (((FeedFragment) getCurrentFragment()).getArguments().getInt("type") != 23) {
                        showLoading();
                        Bundle args = new Bundle();
                        args.putInt("type", 23);
                        AdsManager.showPage(FEED_PAGE, 0, true, args);
                    }
                } else if (item.getItemId() == R.id.bankoCoupons) {
                    if (!(getCurrentFragment() instanceof BankoCouponsFragment)) {
                        Bundle args = new Bundle();
                        AdsManager.showPage(BANKO_COUPONS, 0, true, args);
                    }
                } else if (item.getItemId() == R.id.lastMatchCoupon) {
                    if (!(getCurrentFragment() instanceof LastMatchCouponsFragment)) {
                        Bundle args = new Bundle();
                        AdsManager.showPage(GET_LAST_MATCH_COUPONS, 0, true, args);
                    }
                } else if (item.getItemId() == R.id.riskCoupons) {
                    if (!(getCurrentFragment() instanceof FeedFragment)) {
                        showLoading();
                        Bundle args = new Bundle();
                        args.putInt("type", 20);
                        AdsManager.showPage(FEED_PAGE, 0, true, args);
                    } else if (((FeedFragment) getCurrentFragment()).getArguments().getInt("type") != 20) {
                        showLoading();
                        Bundle args = new Bundle();
                        args.putInt("type", 20);
                        AdsManager.showPage(FEED_PAGE, 0, true, args);
                    }

                } else if (item.getItemId() == R.id.goldenDoubleOfDay) {
                    if (!(getCurrentFragment() instanceof GoldenDoubleCouponsFragment)) {
                        Bundle args = new Bundle();
                        AdsManager.showPage(GOLDEN_DOUBLE_COUPONS, 0, true, args);
                    }

                } else if (item.getItemId() == R.id.removeAds) {
                    if (!(getCurrentFragment() instanceof SubscriptionFragment)) {
                        Bundle args = new Bundle();
                        AdsManager.showPage(REMOVE_ADS, 0, true, args);
                    }
                } else if (item.getItemId() == R.id.buyBwCoin) {
                    if (!(getCurrentFragment() instanceof BuyBwCoinFragment)) {
                        Bundle args = new Bundle();
                        AdsManager.showPage(BUY_BW_COIN, 0, true, args);
                    }
                } else if (item.getItemId() == R.id.languageSelection) {
                    if (!(getCurrentFragment() instanceof LanguageFragment)) {
                        Bundle args = new Bundle();
                        AdsManager.showPage(CHANGE_LANGUAGE, 0, true, args);
                    }
                } else if (item.getItemId() == R.id.followBw) {
                    // The last three items leave the app through intents from MailClientIntents: a
                    // URL intent, a share intent and a tutorial intent; any exception from the
                    // tutorial intent is dropped.
                    startActivitySafely(BetsWallHomeActivity.this,
                            MailClientIntents.INSTANCE.getUrlIntent(
                                    getAppCompatActivity().getPackageManager(),
                                    "https://www.instagram.com/example_account"));
                } else if (item.getItemId() == R.id.shareBw) {
                    startActivitySafely(BetsWallHomeActivity.this,
                            MailClientIntents.INSTANCE
                                    .getShareIntent("https://www.sample-site.example/"));
                } else if (item.getItemId() == R.id.watchTutorial) {
                    try {
                        startActivitySafely(BetsWallHomeActivity.this,
                                MailClientIntents.INSTANCE.getTutorialIntent());
                    } catch (Exception e) {
                    }
                }
            }
        };

        // Closing the drawer fires onDrawerClosed, which posts the queued runnable.
        drawerLayout.closeDrawers();
        return false;
    }

    /**
     * Requests the day's coin update with the access token and user id; coinListener stores the
     * amount and updates the header.
     */
    public final void updateCoinsForDay() {

        SessionRequest updateCoinsForDayRequest = new SessionRequest(null, getAccessToken(), getUserId2());
        ApiRequest updateUserBwCoinsForDay = new ApiRequest(ApiEndpoint.UPDATEUSERBWCOINSFORDAY, updateCoinsForDayRequest, BaseResponse.class, coinListener, null);
        this.addToRequestQueue(updateUserBwCoinsForDay);
    }


    /**
     * Required by AdapterView.OnItemClickListener; it does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    /**
     * Returns without starting anything for a null intent; otherwise starts the activity for a
     * result with the given request code.
     */
    public static void startActivityForResultSafely(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the loading dialog on the UI thread, unless the activity is finishing; hideLoading
     * removes it.
     */
    public void showLoading() {
        showLoadingIfNotFinishing();
    }
}

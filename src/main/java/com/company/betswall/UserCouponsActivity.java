/*
 * Shows one user's coupons, filtered by the "userId" and "type" intent extras, in a paged list
 * where each row can be liked, shared or opened to its author's profile. onCreate reads the
 * extras, titles the toolbar from the type and requests the first page with "0" as the last coupon
 * id. refreshListener then builds the adapter and attaches a CouponScrollListener. That listener
 * asks for further pages keyed by the adapter's last coupon id, and their replies arrive through
 * appendListener. Like replies toggle the local state of selectedCoupon, and CouponErrorListener
 * hides the progress and empty views and lets paging retry after a failure.
 */
package com.company.betswall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetCouponsResponse;
import com.company.betswall.customcomponent.WrapperLinearLayout;
import com.company.betswall.ui.base.BaseActionBarActivity;
import com.safedk.android.utils.Logger;

import listeners.CouponActionListener;

import app.network.ApiEndpoint;
import app.network.VolleyErrorHandler;

import api.ApiRequest;

import java.util.ArrayList;

import com.company.betswall.R;

import adapters.FeedAdapter;

import models.Coupon;

import requests.CouponLikeParams;
import r1.CouponListParams;

import app.ads.NetworkUtil;

import z1.DialogUtils;

/**
 * Implements CouponActionListener so the FeedAdapter rows can report taps back to onCouponAction.
 */
public class UserCouponsActivity extends BaseActionBarActivity implements CouponActionListener {

    private static final String TAG = "BetsWall" + UserCouponsActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FeedAdapter adapter;
    private ProgressBar progressBar;
    private TextView emptyTextView;
    /**
     * Set only from the launching intent's extras; both are sent with every page request, and
     * couponType also picks the toolbar title.
     */
    private String userId;
    private String couponType;
    /**
     * The coupon that likeListener updates; onCouponAction sets it, and each like reply sets it
     * again to its own coupon.
     */
    private Coupon selectedCoupon;
    private Toolbar toolbar;
    /**
     * Stays null until the first non-empty page arrives, which is why the error listener checks
     * it.
     */
    private CouponScrollListener scrollListener;

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, while the toolbar home item navigates up to the parent
        // activity instead.
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_coupons_activity);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getString("userId");
            couponType = bundle.getString("type");
        }
        setupToolbar();
        bindViews();
        // "0" asks for the first page; later pages pass adapter.getLastCouponId() through the same
        // parameter, and false routes the reply to refreshListener.
        requestCoupons("0", false);
    }

    /**
     * With scroll true the page is appended to the existing adapter; otherwise the scroll
     * listener, layout manager and adapter are all created here, so a scroll call must come after
     * a non-scroll one.
     */
    private void showCoupons(ArrayList<Coupon> coupons, boolean scroll) {

        if (scroll) {
            adapter.setHideWheel(coupons.size() != 0);
            adapter.appendCoupons(coupons);
        } else {
            // Created alongside the adapter because its paging reads both adapter and
            // layoutManager.
            scrollListener = new CouponScrollListener();
            recyclerView.addOnScrollListener(scrollListener);

            // Tells RecyclerView that changes to its items do not change its own size.
            recyclerView.setHasFixedSize(true);

            layoutManager = new WrapperLinearLayout(getAppCompatActivity());
            recyclerView.setLayoutManager(layoutManager);

            adapter = new FeedAdapter(recyclerView, getAppCompatActivity(), coupons, UserCouponsActivity.this, "");
            if (coupons.size() == 0) {
                adapter.setHideWheel(false);
            }
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.getBackground().setAlpha(255);

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Example: type "2" sets the won-coupons title; a value other than "0" to "3" keeps the
        // action bar's existing title.
        if (couponType.equals("0")) {
            getSupportActionBar().setTitle(getString(R.string.totalCoupon));
        } else if (couponType.equals("2")) {
            getSupportActionBar().setTitle(getString(R.string.wonCoupon));
        } else if (couponType.equals("3")) {
            getSupportActionBar().setTitle(getString(R.string.loseCoupon));
        } else if (couponType.equals("1")) {
            getSupportActionBar().setTitle(getString(R.string.openCoupon));
        }

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
    }

    private void requestCoupons(String lastCouponId, boolean scroll) {
        CouponListParams couponListParams = new CouponListParams();
        couponListParams.setUserId(userId);
        couponListParams.setLastCouponId(lastCouponId);
        couponListParams.setCouponType(couponType);
        // scroll picks which listener receives the reply, while failures from either kind of
        // request go to a new CouponErrorListener.
        ApiRequest request = new ApiRequest(ApiEndpoint.GETUSERCOUPONS, couponListParams, GetCouponsResponse.class, scroll ? appendListener : refreshListener,
                new CouponErrorListener(getAppCompatActivity()));
        addToRequestQueue(request);
    }

    private void bindViews() {
        recyclerView = (RecyclerView) (findViewById(R.id.feedRV));
        progressBar = (ProgressBar) (findViewById(R.id.progress));
        emptyTextView = (TextView) (findViewById(R.id.emptyContentUsersCouponText));
    }

  /**
   * First-page handler: it always hides the progress bar, then shows the empty text for a missing
   * or empty list, or builds the list otherwise.
   */
  private final Response.Listener refreshListener = new Response.Listener<GetCouponsResponse>() {
        @Override
        public void onResponse(GetCouponsResponse response) {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            if (response == null || response.getCoupons() == null || response.getCoupons().size() == 0) {
                emptyTextView.setVisibility(View.VISIBLE);
            } else {
                emptyTextView.setVisibility(View.GONE);
                showCoupons(response.getCoupons(), false);
            }
        }
    };

  /**
   * A missing or empty page is ignored, which leaves the scroll listener in its loading state, so
   * no more pages are requested until the item count grows.
   */
  private final Response.Listener appendListener = new Response.Listener<GetCouponsResponse>() {
        @Override
        public void onResponse(GetCouponsResponse response) {
            if (response == null || response.getCoupons() == null || response.getCoupons().size() == 0) {
            } else {
                showCoupons(response.getCoupons(), true);
            }
        }
    };

    private void likeCoupon(String couponId, boolean like) {
        // Without a network connection no request is sent and nothing changes.
        if (NetworkUtil.Companion.isNetworkAvailable(UserCouponsActivity.this)) {
            CouponLikeParams couponLikeParams = new CouponLikeParams(getUserId2(), couponId);
            // Captured so the reply is applied to the coupon that was tapped, even if another like
            // was started before this one returned.
            final Coupon likedCoupon = selectedCoupon;
            ApiRequest request = new ApiRequest(like ? ApiEndpoint.ADD_COUPON_LIKE : ApiEndpoint.DELETE_COUPON_LIKE, couponLikeParams, BaseResponse.class, (Response.Listener<BaseResponse>) response -> {
                selectedCoupon = likedCoupon;
                likeListener.onResponse(response);
            }, null);
            addToRequestQueue(request);
        }
    }

    /**
     * Applies to selectedCoupon, which each like request sets back to its own coupon first. Only a
     * successful reply toggles the local state.
     */
    private final Response.Listener likeListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {
            if (response != null && response.getSuccess()) {
                int count = 0;
                // A like count that is not all digits is treated as 0.
                if (TextUtils.isDigitsOnly(selectedCoupon.getLikeCount())) {
                    count = Integer.parseInt(selectedCoupon.getLikeCount());
                }
                // Example: an empty likeId with count "4" becomes the current user's id and "5"; a
                // set likeId with "5" becomes empty and "4". A count of 0 is always treated as a
                // new like.
                if (selectedCoupon.getLikeId() == null || selectedCoupon.getLikeId().equals("") || count == 0) {
                    selectedCoupon.setLikeId(getUserId2());
                    selectedCoupon.setLikeCount(String.valueOf(count + 1));
                } else {
                    selectedCoupon.setLikeId("");
                    selectedCoupon.setLikeCount(String.valueOf(count - 1));
                }
                // Redraws every row, since the coupon's position in the list is not tracked.
                adapter.notifyDataSetChanged();
            }
        }
    };


    private void shareCoupon(Coupon coupon) {

        // A logged-out user sees the login dialog instead of the share screen.
        if (!BetsWallApplication.coinStore.isLoggedIn()) {
            DialogUtils.showLoginDialog(getAppCompatActivity());
            return;
        }
        Intent intent = new Intent(getAppCompatActivity(), ConfirmShareActivity.class);
        intent.putExtra("key_coupon", coupon);
        intent.putExtra("key_user_name", BetsWallApplication.coinStore.getUserName());
        intent.putExtra("key_user_id", BetsWallApplication.coinStore.getUserId());
        intent.putExtra("key_team_flag", BetsWallApplication.coinStore.getTeamFlag());
        intent.putExtra("key_country_flag", BetsWallApplication.coinStore.getCountryFlag());
        // Opens the confirm-share screen with the coupon and the current user's name, id and
        // flags, using request code 22.
        safeStartActivityForResult(getAppCompatActivity(), intent, 22);
        // Animates the new screen in from the top right, with no exit animation.
        getAppCompatActivity().overridePendingTransition(R.anim.grow_from_top_right, 0);
    }

    @Override
    public void onCouponAction(Coupon coupon, int actionId) {
        // 1 toggles the like, liking when the coupon has no likeId; 3 does nothing; 5 shares; 4
        // opens the author's profile unless the author id is "25", then falls through to default,
        // which only breaks.
        switch (actionId) {
            case 1:
                selectedCoupon = coupon;
                likeCoupon(coupon.getId(), selectedCoupon.getLikeId() == null || selectedCoupon.getLikeId().equals(""));
                break;

            case 3:
                break;

            case 5:
                shareCoupon(coupon);
                break;

            case 4:
                if (!"25".equalsIgnoreCase(coupon.getUserId())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", coupon.getUserId());
                    Intent intent = new Intent(getAppCompatActivity(), ProfileActivity.class);
                    intent.putExtras(bundle);
                    safeStartActivity(this, intent);
                }

            default:
                break;
        }
    }

    // Logs the call and skips a null intent.
    public static void safeStartActivityForResult(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    // Logs the call and skips a null intent.
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Requests the next page when the user scrolls near the end of the list. It uses the loading
     * flag so that only one page request is pending at a time.
     */
    public class CouponScrollListener extends RecyclerView.OnScrollListener {

        private int previousTotal = 0; // The total number of items in the dataset after the last load
        private boolean loading = true; // True if we are still waiting for the last set of data to load.
        int firstVisibleItem, visibleItemCount, totalItemCount;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Counts are read from the activity's own list and layout manager rather than from the
            // callback parameter.
            visibleItemCount = UserCouponsActivity.this.recyclerView.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            // Called on every scroll, including small movements.
            adapter.setHideWheel(true);

            // Loading ends once the item count grows past the last known total; example: the first
            // page of 20 items moves previousTotal from 0 to 20 and clears loading.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            // Example: with 20 items and 5 visible, the next page is requested once the first
            // visible position reaches 14, since 20 - 5 <= 14 + 1.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + 1)) {
                loading = true;
                requestCoupons(adapter.getLastCouponId(), true);
            }
        }
    }

    /**
     * Adds this screen's view updates to the shared error handling from VolleyErrorHandler.
     */
    public class CouponErrorListener extends VolleyErrorHandler {

        CouponErrorListener(Context context) {
            super(context);
        }

        @Override
        public void handleError(VolleyError error, int httpCode, BaseResponse baseResponse) {
            super.handleError(error, httpCode, baseResponse);
            progressBar.setVisibility(View.GONE);
            // Hides the empty text too, so a failed request shows neither the spinner nor the
            // empty message.
            emptyTextView.setVisibility(View.GONE);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // Clearing loading lets the next scroll retry the page. The listener is null when the
            // first page fails, because it is only created after a successful first page.
            if (scrollListener != null) {
                scrollListener.loading = false;
            }
        }
    }
}

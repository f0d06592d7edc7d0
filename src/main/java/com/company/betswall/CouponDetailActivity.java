/*
 * Shows one coupon with its comment thread and lets the user comment on, like and share it. The
 * activity's own intent holds the shared state: the coupon under "key_coupon" and the loaded
 * comments under "key_commets". loadCoupon uses a coupon already in the intent, or fetches one by
 * "key_coupon_id", stores it and calls itself again. It then wires the comment box and requests
 * the first comment page. initialCommentsListener builds the list and a scroll listener that
 * fetches older pages near the end, and commentsListener appends each page; like and share
 * requests arrive through onCouponAction.
 */
package com.company.betswall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.beans.response.AddCouponCommentResponse;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetCouponCommentsResponse;
import com.company.betswall.beans.response.GetCouponResponse;
import com.company.betswall.customcomponent.RobotoButton;
import com.company.betswall.customcomponent.RobotoRegularEditText;
import com.company.betswall.customcomponent.WrapperLinearLayout;
import com.company.betswall.ui.base.BaseActivity;

import adapters.CommentsAdapter;

import app.ads.AdManager;
import app.ads.NetworkUtil;
import app.network.ApiEndpoint;

import listeners.CommentClickListener;
import listeners.CouponActionListener;

import api.ApiRequest;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.company.betswall.R;

import model.Comment;
import models.Coupon;

import params.AddCommentRequestParams;
import params.CommentsRequestParams;
import requests.CouponLikeParams;
import params.CouponRequestParams;

import z1.DialogUtils;

public class CouponDetailActivity extends BaseActivity implements CommentClickListener, CouponActionListener {

    public static final String LOG_TAG = "BetsWall" + ConfirmCouponActivity.class.getSimpleName();

    /**
     * Set by onCouponAction before a like request, so likeListener knows which coupon to update
     * when the reply arrives.
     */
    public Coupon coupon;

    /**
     * Prevents overlapping page requests. It is set when a page request is sent and cleared by a
     * non-empty page or by a failure.
     */
    public boolean isLoadingComments = false;

    /**
     * Keeps the text exactly as sent, because addCommentListener builds the local comment from it
     * after the request returns.
     */
    private String sentCommentText;

    public RecyclerView commentsRecycler;
    public RobotoRegularEditText commentEditText;
    public RobotoButton sendCommentButton;

    /**
     * Assigned in initialCommentsListener and read by the scroll listener to find which rows are
     * on screen.
     */
    public LinearLayoutManager layoutManager;

    public String getAdTag() {
        return "Coupon Detail Activity";
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coupon_detail);

        setupToolbar();

        loadCoupon();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.shrink_to_top_right);
    }

    @Override
    public void onCouponAction(Coupon coupon, int action) {
        // 1: like / unlike, 5: share
        switch (action) {
        case 1:
            this.coupon = coupon;
            toggleLike(coupon.getCouponId(), coupon.getLikedUserId() == null || coupon.getLikedUserId().equals("") ? true : false);
            break;

        case 5:
            shareCoupon(coupon);
            break;
        }
    }

    private void shareCoupon(Coupon coupon) {
        // Without a logged-in user, only the login dialog is shown. Otherwise the coupon, the
        // current user's name and id, and the team and country flags go to ConfirmShareActivity,
        // which is started for a result with request code 22.
        if (!BetsWallApplication.coinStore.isLoggedIn()) {
            DialogUtils.showLoginDialog(getActivity());
        } else {
            Intent intent = new Intent(getActivity(), ConfirmShareActivity.class);
            intent.putExtra("key_coupon", coupon);
            intent.putExtra("key_user_name", BetsWallApplication.coinStore.getUserName());
            intent.putExtra("key_user_id", BetsWallApplication.coinStore.getUserId());
            intent.putExtra("key_team_flag", BetsWallApplication.coinStore.getTeamFlag());
            intent.putExtra("key_country_flag", BetsWallApplication.coinStore.getCountryFlag());
            getActivity().startActivityForResult(intent, 22);
            getActivity().overridePendingTransition(R.anim.grow_from_top_right, 0);
        }
    }

    @Override
    public void onUserClick(String userId) {
        // An id equal to "25", compared without regard to case, opens no profile.
        if("25".equalsIgnoreCase(userId)){
            return;
        }

        Bundle b = new Bundle();
        b.putString("userId", userId);
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A banner is requested on every resume, not only when the screen is created.
        loadAd();
    }

    private void loadAd() {
        AdManager.loadBanner((LinearLayout) findViewById(R.id.adViewRoot), this, getAdTag(), 1);
    }

    public final Response.Listener<GetCouponResponse> couponListener = new Response.Listener<GetCouponResponse>() {
        @Override
        public void onResponse(GetCouponResponse response) {
            onCouponLoaded(response);
        }
    };

    public final void onCouponLoaded(GetCouponResponse response) {
        // Only the first coupon in the response is kept. A null or empty list leaves the screen
        // without a coupon and without comments.
        if (response.getCoupons() != null && !response.getCoupons().isEmpty()) {
            storeCoupon(response.getCoupons().get(0));
            // The second call finds the stored coupon in the intent and takes the comment branch,
            // so it does not fetch again.
            loadCoupon();
        }
    }

    public final Response.Listener<GetCouponCommentsResponse> commentsListener = new Response.Listener<GetCouponCommentsResponse>() {
        @Override
        public void onResponse(GetCouponCommentsResponse response) {
            // A null or empty page leaves isLoadingComments true, so the scroll listener sends no
            // further page requests after that.
            if (response.getComments() != null && !response.getComments().isEmpty()) {
                for (Comment comment : response.getComments()) {
                    getCommentsExtra().add(comment);
                }
                commentsRecycler.getAdapter().notifyDataSetChanged();
                isLoadingComments = false;
            }
        }
    };

    public final Response.Listener<AddCouponCommentResponse> addCommentListener = new Response.Listener<AddCouponCommentResponse>() {
        @Override
        public void onResponse(AddCouponCommentResponse response) {

            // The server reply is not read. The comment is built from the current user and
            // sentCommentText instead.
            Comment comment = new Comment(getUserId2(), getUserName(), null, sentCommentText);
            commentEditText.setText("");
            // Inserted at index 0 of the stored list so the newest comment comes first. The send
            // button is re-enabled only here or in AddCommentErrorListener.
            getCommentsExtra().add(0, comment);
            commentsRecycler.getAdapter().notifyItemInserted(1);
            commentsRecycler.scrollToPosition(1);
            sendCommentButton.setEnabled(true);
        }
    };

    private void loadCoupon() {
        // Only the else branch assigns the comment views, so sendComment depends on a coupon
        // already being in the intent.
        if (getCouponFromIntent() == null) {
            CouponRequestParams couponParams = new CouponRequestParams(getUserId2(), getCouponIdExtra());
            ApiRequest request = new ApiRequest(ApiEndpoint.GET_COUPON, couponParams, GetCouponResponse.class, couponListener, new GetCouponErrorListener());
            addToRequestQueue(request);
        } else {
            commentEditText = (RobotoRegularEditText) findViewById(R.id.sendCommentET);
            sendCommentButton = (RobotoButton) findViewById(R.id.sendCommentBtn);

            sendCommentButton.setOnClickListener(this::sendComment);
            loadComments();
        }
    }

    public final void loadComments() {
        // The id "0" requests the first page. Later pages pass an id derived from the last loaded
        // comment.
        CommentsRequestParams commentsParams = new CommentsRequestParams(getUserId2(), getCouponFromIntent().getCouponId(), "0");
        ApiRequest request = new ApiRequest(ApiEndpoint.GET_COUPON_COMMENTS, commentsParams, GetCouponCommentsResponse.class, initialCommentsListener, new GetCommentsErrorListener());
        addToRequestQueue(request);
    }

    public final Response.Listener<GetCouponCommentsResponse> initialCommentsListener = new Response.Listener<GetCouponCommentsResponse>() {
        @Override
        public void onResponse(GetCouponCommentsResponse response) {
            // The list view is looked up only when the first page arrives, so commentsRecycler
            // stays null until then.
            commentsRecycler = (RecyclerView) findViewById(R.id.activity_coupon_detail_comment_recycler);

            // The same manager is also kept in layoutManager for the scroll check below.
            commentsRecycler.setLayoutManager(layoutManager = new WrapperLinearLayout(CouponDetailActivity.this));

            // A null comment list becomes an empty one, so the adapter always receives a list.
            List<Comment> firstPage = response.getComments() != null ? response.getComments() : new ArrayList<Comment>();
            commentsRecycler.setAdapter(new CommentsAdapter(CouponDetailActivity.this, getCouponFromIntent(), firstPage, CouponDetailActivity.this, CouponDetailActivity.this));

            // Paging is wired only when the first page had comments, so an empty thread never asks
            // for more.
            if (response.getComments() != null && response.getComments().size() > 0) {
                commentsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // The page request fires while scrolling down once the last row is on
                        // screen. For example, with 10 items, first visible position 4 and 6
                        // visible children, 6 + 4 = 10 reaches the item count.
                        super.onScrolled(recyclerView, dx, dy);
                        // If using LinearLayoutManager.
                        if (dy > 0 && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
                            if (!isLoadingComments) {
                                isLoadingComments = true;
                                List<Comment> comments = getCommentsExtra();
                                // Asks for comments below the last loaded id, so a last id of
                                // "120" sends "119". The id must be numeric, or parseInt throws.
                                String lastKnownId = Integer.toString(Integer.parseInt(comments.get(comments.size() - 1).getCommentId()) - 1);
                                CommentsRequestParams commentsParams = new CommentsRequestParams(getUserId2(), getCouponFromIntent().getCouponId(), lastKnownId);
                                ApiRequest request = new ApiRequest(ApiEndpoint.GET_COUPON_COMMENTS, commentsParams, GetCouponCommentsResponse.class, commentsListener, new GetCommentsErrorListener());
                                addToRequestQueue(request);
                            }

                        }
                    }
                });
            }

            // Saves the first page as the list that later pages and new comments extend through
            // getCommentsExtra.
            storeComments(firstPage);
        }
    };

    public final void sendComment(View view) {
        // Text of three characters or fewer is ignored. Longer text disables the button, so a
        // second tap cannot send a duplicate while the request is running.
        if (commentEditText.getText().length() > 3) {
            sendCommentButton.setEnabled(false);
            // The send time is formatted as day-month-year hour:minute in the device's locale and
            // sent along with the comment.
            String date = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(new Date());
            sentCommentText = commentEditText.getText().toString();
            AddCommentRequestParams addCommentParams = new AddCommentRequestParams(
                    getUserId2(), getCouponFromIntent().getCouponId(), date, commentEditText.getText().toString());
            ApiRequest request = new ApiRequest(ApiEndpoint.ADD_COUPON_COMMENT, addCommentParams, AddCouponCommentResponse.class, addCommentListener, new AddCommentErrorListener());
            addToRequestQueue(request);
        }
    }

    public final String getCouponIdExtra() {
        return getIntent().getStringExtra("key_coupon_id");
    }

    public final Coupon getCouponFromIntent() {
        return getIntent().getParcelableExtra("key_coupon");
    }

    public final void storeCoupon(Coupon coupon) {
        getIntent().putExtra("key_coupon", coupon);
    }

    public final List<Comment> getCommentsExtra() {
        // Reads the same key that storeComments writes, so the two must change together.
        return getIntent().getParcelableArrayListExtra("key_commets");
    }

    public final void storeComments(List<Comment> comments) {

        getIntent().putExtra("key_commets", (Serializable) comments);
    }

    public class GetCommentsErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Clearing the flag lets the next scroll to the end retry the same page.
            isLoadingComments = false;
        }
    }

    public class AddCommentErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // The typed text stays in the box, so the user can tap send again.
            sendCommentButton.setEnabled(true);
        }
    }

    public class GetCouponErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }

    private void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.couponDetail);

        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.primaryGreenColor));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When this screen is the only one in its task, the home activity is started
                // first, so closing this screen does not leave the app.
                if (CouponDetailActivity.this.isTaskRoot()) {
                    Intent intent = new Intent(view.getContext(), BetsWallHomeActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    public final Response.Listener<BaseResponse> likeListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {
            // The count changes only for a successful response on a coupon whose like count is
            // non-null. For example, likeCount "7" with no likedUserId becomes "8" and records the
            // current user; a coupon already liked drops by one and its id is cleared.
            if (response != null && response.getSuccess()) {
                if (coupon.getLikeCount() != null) {
                    int value = Integer.parseInt(coupon.getLikeCount());
                    if (coupon.getLikedUserId() == null || coupon.getLikedUserId().isEmpty()) {
                        coupon.setLikedUserId(getUserId2());
                        value++;
                    } else {
                        coupon.setLikedUserId("");
                        value--;
                    }

                    coupon.setLikeCount(String.valueOf(value));
                    commentsRecycler.getAdapter().notifyDataSetChanged();
                }
            }
        }
    };

    private void toggleLike(String couponId, boolean addLike) {
        // With no network the tap does nothing. Otherwise the endpoint follows addLike, and the
        // coupon changes only once likeListener receives a success.
        if (NetworkUtil.Companion.isNetworkAvailable(this)) {
            CouponLikeParams couponLikeParams = new CouponLikeParams(getUserId2(), couponId);
            ApiRequest request = new ApiRequest(addLike ? ApiEndpoint.ADD_COUPON_LIKE : ApiEndpoint.DELETE_COUPON_LIKE, couponLikeParams, BaseResponse.class, likeListener, null);
            addToRequestQueue(request);
        }
    }
}

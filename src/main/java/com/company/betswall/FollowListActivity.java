/*
 * Shows a paged list of a user's followers or followings, and lets the viewer follow or unfollow
 * people from it. onCreate reads the target user id and list type from the intent, builds the
 * toolbar, views and adapters, then asks for the first page with cursor "0". Each page arrives in
 * usersListener, which records the total count and hands the rows to displayFollowings; loadMore
 * asks for the next page using the adapter's last cursor. Follow changes go through
 * followClickListener and requestFollowUpdate, and updateListener then swaps the row layouts that
 * the click stored on the activity.
 */
package com.company.betswall;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import prefs.NotifyPrefs;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetUsersResponse;
import com.company.betswall.ui.base.BaseActionBarActivity;
import com.facebook.ads.AdView;

import listeners.CommentClickListener;
import e2.Refreshable;

import com.github.mrengineer13.snackbar.SnackBar;

import app.network.ApiEndpoint;
import app.network.VolleyErrorHandler;

import api.ApiRequest;

import java.util.ArrayList;

import com.company.betswall.R;

import adapters.EndlessAdapter;
import adapters.FollowersAdapter2;

import r1.GetUsersRequest;
import r1.UpdateFollowingsRequest;

import z1.DialogUtils;

public class FollowListActivity extends BaseActionBarActivity implements Refreshable {

    public AdView adView;
    public Toolbar toolbar;
    public static final String TAG = "BetsWall" + FollowListActivity.class.getSimpleName();
    @Override
    public String getLogTag() {
        return TAG;
    }

    public String userId;
    /**
     * 0 selects the followers list and endpoint; any other value selects followings, both here and
     * in the toolbar title.
     */
    public int listType = 0;
    /**
     * Collects every row received so far, page after page; the adapter keeps its own copy through
     * addItems.
     */
    public final ArrayList followings = new ArrayList<>();
    public ListView followersListView;
    public FollowersAdapter2 adapter;
    public EndlessAdapter listAdapter;
    public LinearLayout loadingLayout, primaryLayout, secondaryLayout;
    /**
     * Server-reported total, used to decide whether the endless list keeps asking for pages; stays
     * 0 until the first response parses.
     */
    public int totalCount;
    /**
     * Records which direction the pending update goes, so that updateListener knows which layout
     * to show when the reply arrives.
     */
    public boolean canFollow = true;
    /**
     * Holds the id passed to requestFollowUpdate, so the unfollow branch of updateListener can
     * drop its notification preference.
     */
    public String pendingUsername;
    public SnackBar.Builder warningDialog;
    public boolean isSelf = false;

    public final CommentClickListener toastListener = new CommentClickListener() {
        @Override
        public void onUserClick(String message) {
            openProfile(message);
        }
    };

    /**
     * Status "1" follows at once; any other status first asks for confirmation in a snackbar and
     * only sends the update when the message is tapped.
     */
    public final FollowersAdapter2.FollowListener followClickListener = new FollowersAdapter2.FollowListener() {
        @Override
        public void onFollowChanged(String username, String userId, String status, LinearLayout primaryLayout, LinearLayout secondaryLayout) {

            // Only the most recently clicked row's layouts are kept, so updateListener toggles
            // whichever row was clicked last.
            FollowListActivity.this.primaryLayout = primaryLayout;
            FollowListActivity.this.secondaryLayout = secondaryLayout;
            if (status.equals("1")) {
                canFollow = true;
                requestFollowUpdate(userId, status);
            } else {
                // The snackbar builder is created once and reused, with its message and click
                // listener replaced on each unfollow attempt.
                if(warningDialog == null) {
                    warningDialog = new SnackBar.Builder(getAppCompatActivity());
                }

                warningDialog.withMessage(username + " "+ getString(R.string.breakFollowWarning)).withActionMessage(getString(R.string.ok)).withStyle(SnackBar.Style.CONFIRM).withDuration((short)5000);
                warningDialog.withOnClickListener(new SnackBar.OnMessageClickListener() {
                    @Override
                    public void onMessageClick(Parcelable id) {
                        canFollow = false;
                        requestFollowUpdate(userId, status);
                    }
                }).show();
            }
        }
    };

    private void initViews() {
        followersListView = findViewById(R.id.followersLV);
        followersListView.setVisibility(View.GONE);

        loadingLayout = findViewById(R.id.loadingLL);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public final void requestFollowUpdate(String userid, String status) {
        // The request carries the target id, the status and the viewer's own id from getUserId2.
        UpdateFollowingsRequest request = new UpdateFollowingsRequest(userid, status, getUserId2());
        pendingUsername = userid;
        addToRequestQueue(new ApiRequest<>(ApiEndpoint.UPDATE_FOLLOWINGS, request, BaseResponse.class, updateListener, new UpdateErrorListener(getAppCompatActivity())));
        startRequestQueue();
    }

    public final Response.Listener<GetUsersResponse> usersListener = new Response.Listener<GetUsersResponse>() {
        @Override
        public void onResponse(GetUsersResponse response) {
            followersListView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);

            // A null response or a null list leaves the loading state already cleared above, with
            // nothing added.
            if (response != null && response.getFollowings() != null) {
                followings.addAll(response.getFollowings());
                try {
                    if (response.getTotalNumberOfUsers() != null) {
                        totalCount = Integer.parseInt(response.getTotalNumberOfUsers());
                    }
                } catch (NumberFormatException e) {
                    // A malformed total leaves the list as it is
                    return;
                }

                displayFollowings(response.getFollowings());
            }
        }
    };

    public final Response.Listener<BaseResponse> updateListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {
            // On success, a follow hides primaryLayout and shows secondaryLayout; an unfollow does
            // the reverse and also removes the stored notification entry.
            if(response != null && response.getSuccess()) {
                if(canFollow) {
                    primaryLayout.setVisibility(View.GONE);
                    secondaryLayout.setVisibility(View.VISIBLE);
                } else {
                    NotifyPrefs.remove(pendingUsername);
                    secondaryLayout.setVisibility(View.GONE);
                    primaryLayout.setVisibility(View.VISIBLE);
                }
            } else {
                DialogUtils.showMessage(getAppCompatActivity(), getString(R.string.parseError));
            }
        }
    };

    public final void loadUsers(String cursor) {
        GetUsersRequest request = new GetUsersRequest(userId, cursor);
        // The same request and response types serve both lists; only the endpoint differs.
        ApiEndpoint api = listType == 0 ? ApiEndpoint.GETUSERFOLLOWERS :ApiEndpoint.GETUSERFOLLOWINGS;
        addToRequestQueue(new ApiRequest<>(api, request, GetUsersResponse.class, usersListener, new FollowersErrorListener(getAppCompatActivity())));
        startRequestQueue();
    }

    public final void setupAdapter() {
        adapter = new FollowersAdapter2(getAppCompatActivity(), followClickListener, toastListener, listType, isSelf);
        attachAdapter();
    }

    public final void attachAdapter() {
        // At setup the adapter is empty and totalCount is 0, so 0 < 0 starts the list with loading
        // off.
        listAdapter = new EndlessAdapter(this, adapter, -1, adapter.getCount() < totalCount, "following", null, null, null) {
        };

        followersListView.setAdapter(listAdapter);
    }

    public final void displayFollowings(ArrayList followings) {
        followersListView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);

        // New rows are appended, so pages stack in the order they arrive.
        adapter.addItems(followings);

        listAdapter.emptyView = null;
        // Loading stays on while rows are missing: with 20 of 45 shown it is true, and once 45 of
        // 45 are shown it turns false and paging stops.
        listAdapter.setLoading(adapter.getCount() < totalCount);
    }

    public final void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        if(listType == 0) {
            getSupportActionBar().setTitle(getString(R.string.followers));
        } else {
            getSupportActionBar().setTitle(getString(R.string.followings));
        }

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    // Loads the next page after the last item already shown
    @Override
    public void loadMore() {
        // The cursor comes from the adapter's last row, so each call continues after the rows
        // already shown.
        loadUsers(adapter.lastCursor());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_list_activity);

        Bundle extras = getIntent().getExtras();
        // Without extras, userId stays null and listType stays 0, so the followers list is
        // requested.
        if (extras != null) {
            userId = extras.getString("userId");
            listType = extras.getInt("type");
            // Marks the list as the viewer's own when the id matches the stored user id; the
            // adapter receives this flag.
            isSelf = userId.equals(BetsWallApplication.coinStore.getUserId());
        }
        setupToolbar();
        initViews();
        setupAdapter();
        // "0" is the cursor for the first page.
        loadUsers("0");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) adView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class FollowersErrorListener extends VolleyErrorHandler {

        public FollowersErrorListener(Context context) {
            super(context);
        }

        @Override
        public void handleError(VolleyError error, int statusCode, BaseResponse errorResponse) {
            super.handleError(error, statusCode, errorResponse);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // Errors print their stack trace so that a failure in the view updates does not escape
            // the error callback.
            try {
                hideLoading();
                followersListView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class UpdateErrorListener extends VolleyErrorHandler {
        public UpdateErrorListener(Context context) {
            super(context);
        }

        @Override
        public void handleError(VolleyError error, int statusCode, BaseResponse errorResponse) {
            super.handleError(error, statusCode, errorResponse);
            // The server's detail text is shown only when an error body was parsed.
            if (errorResponse != null) {
                DialogUtils.showMessage(getAppCompatActivity(),errorResponse.getDetail());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            hideLoading();
        }
    }
}

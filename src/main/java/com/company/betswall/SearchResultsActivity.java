/*
 * Runs a user or team search against the server and lists the hits, with further pages added as
 * the user scrolls. On create it sends an empty search from id "0". performSearch sends every
 * request, and its loadMore flag picks the response handler: firstPageListener replaces the list
 * through showResults and bindAdapter, while loadMoreListener appends to it. A submitted query is
 * stored in query so loadMore can continue it from the id of the last shown item. Tapping a user
 * opens their profile and closes the screen. Errors hide the spinner and may show the server's
 * detail message.
 */
package com.company.betswall;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetSearchResultResponse;
import com.company.betswall.ui.base.BaseActionBarActivity;

import adapters.EndlessAdapter;
import adapters.FollowersAdapter;

import app.network.ApiEndpoint;
import app.network.VolleyErrorHandler;

import listeners.CommentClickListener;
import e2.Refreshable;

import api.ApiRequest;

import r1.SearchRequest;

import z1.DialogUtils;

public class SearchResultsActivity extends BaseActionBarActivity implements Refreshable {
    public static final String TAG = "BetsWall" + SearchResultsActivity.class.getSimpleName();

    /**
     * Stays null until a first page with at least one hit arrives; loadMore and bindAdapter both
     * read it.
     */
    public FollowersAdapter resultsAdapter;
    public EndlessAdapter searchAdapter;
    public ListView listView;
    public LinearLayout loadingLayout;
    public Menu menu;
    public String query = "";


    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * Binds results only when the list is non-empty, so an empty first page leaves whatever
     * adapter is set, which is none after a submit or a cleared query. It then re-runs
     * onOptionsItemSelected on the search item to expand the search view and attach its listeners.
     */
    public final Response.Listener firstPageListener = new Response.Listener<GetSearchResultResponse>() {
        @Override
        public void onResponse(GetSearchResultResponse response) {
            loadingLayout.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
            if (response != null && response.getSearchResults() != null && response.getSearchResults().size() > 0) {
                showResults(response);
            }
            // menu is set only in onCreateOptionsMenu, so a response that arrives before the menu
            // exists skips the search-view setup.
            if(menu != null && menu.findItem(R.id.action_search) != null) {
                onOptionsItemSelected(menu.findItem(R.id.action_search));
            }
            hideKeyboard();
        }
    };

    public final Response.Listener loadMoreListener = new Response.Listener<GetSearchResultResponse>() {
        @Override
        public void onResponse(GetSearchResultResponse response) {
            loadingLayout.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
            if (response != null && response.getSearchResults() != null) {
                resultsAdapter.addItems(response.getSearchResults());
                // A page of 20 or more hits keeps further loading on; for example 20 hits keep it
                // on and 19 turn it off. The same 20 is used in bindAdapter.
                searchAdapter.setLoading(response.getSearchResults().size() >= 20);
            } else {
                // A null response or null list stops further loading.
                searchAdapter.setLoading(false);
            }

            searchAdapter.emptyView = null;

            hideKeyboard();
        }
    };

    @Override
    public void loadMore() {
        // The id of the last item in the list is sent as the cursor for the next page of the same
        // query. This needs resultsAdapter to hold at least one item.
        performSearch(query, resultsAdapter.getItem(resultsAdapter.getCount() - 1).getId(), true);
    }

    public final CommentClickListener resultSelectListener = new CommentClickListener() {
        @Override
        public void onUserClick(String userId) {
            openProfile(userId);
            hideKeyboard();
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        hideKeyboard();
        finish();
    }

    /**
     * Callers pass lastId "0" for a first page. The loading layout is hidden again by whichever
     * listener or error handler answers.
     */
    public final void performSearch(String query, String lastId, boolean loadMore) {
        loadingLayout.setVisibility(View.VISIBLE);

        String userId = getUserId2();
        SearchRequest request = new SearchRequest(userId, query, lastId);
        ApiEndpoint endPoint = ApiEndpoint.GETSEARCH_RESULT;
        ApiRequest searchRequest = new ApiRequest(endPoint, request, GetSearchResultResponse.class, loadMore ? loadMoreListener : firstPageListener, new ErrorHandler(getAppCompatActivity()));
        addToRequestQueue(searchRequest);
    }


    public final void bindAdapter() {
        // Wraps resultsAdapter in a new EndlessAdapter each time. Loading starts on only if the
        // first page already has 20 or more items; a first page of 8 never asks for more.
        searchAdapter = new EndlessAdapter(getAppCompatActivity(), resultsAdapter, -1, resultsAdapter.getCount() >= 20, "search", null, null, null) { };
        listView.setAdapter(searchAdapter);
    }

    /**
     * Restores the list view before the base handler runs, then shows the server's detail text
     * when a response body was parsed.
     */
    public class ErrorHandler extends VolleyErrorHandler {
        public ErrorHandler(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
        }

        @Override
        public void handleError(VolleyError error, int statusCode, BaseResponse responseBody) {
            loadingLayout.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
            super.handleError(error, statusCode, responseBody);
            if (responseBody != null) {
                DialogUtils.showMessage(getAppCompatActivity(), responseBody.getDetail());
            }
        }
    }

    public final void showResults(GetSearchResultResponse response) {
        // Builds a new adapter from this response, so a new first page drops all earlier results
        // instead of merging with them.
        resultsAdapter = new FollowersAdapter(this, response.getSearchResults(), resultSelectListener);
        bindAdapter();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.searchListView);
        loadingLayout = (LinearLayout) findViewById(R.id.loadingLL);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_activity);
        setupToolbar();
        initViews();
        // Fills the screen with an empty-query search before the user types anything.
        performSearch("", "0", false);

    }

    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.primaryGreenColor));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.search_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        // This branch runs both when the user taps the item and when firstPageListener calls it,
        // so the expand listener and the query listener are set again on every call.
        if (id == R.id.action_search) {

            MenuItemCompat.expandActionView(item);

            MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // If collapsing leaves the list empty, an empty search is queued, but the
                    // activity finishes right after in every case.
                    if (listView == null || listView.getCount() == 0) {
                        performSearch("", "0", false);
                    }
                    finish();
                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }
            });

            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
            searchView.setQueryHint(getString(R.string.search_user_or_team));
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(true);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {

                    // Clearing the field resets the stored query, so a later loadMore continues
                    // the empty search, and the default list is reloaded from "0".
                    if (newText.isEmpty()) {
                        SearchResultsActivity.this.query = "";
                        listView.setAdapter(null);
                        performSearch("", "0", false);
                    }

                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // The length is measured after trimming; for example " ab " trims to "ab" (2
                    // chars) and is ignored, while "abc" is searched.
                    if (query.trim().length() > 2 /*query must be atleast 3 chars for search*/) {
                        query = query.trim();
                        // Kept for loadMore, whose later pages continue this search.
                        SearchResultsActivity.this.query = query;

                        // The old results are removed before the request goes out. If the search
                        // finds nothing the list stays empty, because firstPageListener binds only
                        // non-empty pages.
                        listView.setAdapter(null);
                        performSearch(query, "0", false);
                    }

                    return true;
                }
            });

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

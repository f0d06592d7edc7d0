/*
 * Loads and lists the user's notifications, and opens a coupon when a coupon-type notification is
 * picked. onAttach queues the notification request, and onCreateView binds the list and progress
 * bar that notificationListener later updates. The listener joins the object ids into one string
 * for NotificationReader.markAsRead and installs a new NotificationAdapter. An adapter callback
 * for coupon types requests the coupon, and couponListener opens CouponDetailActivity with the
 * first coupon returned.
 */
package com.company.betswall.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.activity.ComponentActivity;

import storage.NotificationReader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.CouponDetailActivity;
import com.company.betswall.beans.classes.Notification;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetCouponResponse;
import com.company.betswall.beans.response.GetNotificationResponse;
import com.company.betswall.ui.base.BaseFragment;
import com.safedk.android.utils.Logger;

import api.ApiRequest;

import java.util.ArrayList;

import com.company.betswall.R;

import adapters.NotificationAdapter;

import params.CouponRequestParams;
import requests.NotificationRequest;

import navigation.AdsManager;
import navigation.AnalyticsScreen;

import app.network.ApiEndpoint;
import app.network.VolleyErrorHandler;

import z1.DialogUtils;

public class NotificationFragment extends BaseFragment implements AdapterView.OnItemClickListener, NotificationAdapter.OnNotificationClickListener {

    public static final String TAG = "BetsWall" + NotificationFragment.class.getSimpleName();

    public ListView notificationListView;

    public NotificationAdapter adapter;
    public ProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return R.layout.notification_fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public String getScreenName() {
        return "Noticifations Fragment";
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }

    @Override
    public boolean handleNavigateUp() {
        AdsManager.getActivity();
        // Back navigation is delegated to AdsManager and reported as handled by returning true.
        AdsManager.goBack(1, this);
        return true;
    }

    @Override
    public void onLayoutReady() {
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.notifications));
    }


    /**
     * Builds a new adapter on every call, replacing the old one; it is skipped while detached
     * because the adapter needs the activity as context.
     */
    public final void setAdapterItems(ArrayList<Notification> notifications) {
        if (getActivity() != null) {
            adapter = new NotificationAdapter(getActivity(), notifications, this);
            notificationListView.setAdapter(adapter);
        }
    }


    @Override
    public void onNotificationSelected(Notification singleItem) {
        // Only the four coupon push types trigger a coupon request; every other type does nothing.
        if (singleItem.getPushType().equals(Notification.TYPE_COUPON_COMMENT) ||
                singleItem.getPushType().equals(Notification.TYPE_COUPON_LIKE) ||
                singleItem.getPushType().equals(Notification.TYPE_COUPON_SHARE) ||
                singleItem.getPushType().equals(Notification.TYPE_COUPON_WON)) {

            // Coupon info notification
            CouponRequestParams requestParams = new CouponRequestParams(BaseFragment.getUserId2(), singleItem.getObjectId());
            // Failures go to EmptyErrorListener, so a failed coupon fetch shows nothing to the
            // user.
            ApiRequest apiRequest = new ApiRequest(ApiEndpoint.GET_COUPON, requestParams, GetCouponResponse.class, couponListener, new EmptyErrorListener());
            addToRequestQueue(apiRequest);
        }
    }

    public final Response.Listener<GetCouponResponse> couponListener = new Response.Listener<GetCouponResponse>() {
        @Override
        public void onResponse(GetCouponResponse response) {
            openCoupon(response);
        }
    };

    /**
     * Swallows every coupon request error with no message or state change.
     */
    public class EmptyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The request is queued on every attach, before the view exists; notificationListener
        // touches progressBar and notificationListView, so the reply must arrive after bindViews
        // has run.
        loadNotifications();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Registers this fragment as the current one with the activity obtained from AdsManager
        // and sets the analytics page type before binding views.
        AdsManager.getActivity().setCurrentFragment(this);
        setPageType(AnalyticsScreen.NOTIFICATION_PAGE);
        bindViews();
        return fragmentView;
    }

    private void bindViews() {
        notificationListView = (ListView) fragmentView.findViewById(R.id.notificationLV);
        // Row taps reach onItemClick, while notification selection comes through the adapter's
        // callback to onNotificationSelected.
        notificationListView.setOnItemClickListener(this);
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.progress);
    }

    /**
     * Load Notification from server
     */
    private void loadNotifications() {
        ApiRequest<GetNotificationResponse> getNotificationRequest =
                new ApiRequest<GetNotificationResponse>(
                        ApiEndpoint.GETNOTIFICATION,
                        new NotificationRequest(BaseFragment.getUserId2()),
                        GetNotificationResponse.class,
                        notificationListener,
                        new NotificationApiErrorHandler(getActivity()));

        addToRequestQueue(getNotificationRequest);
    }


    public final Response.Listener<GetNotificationResponse> notificationListener = new Response.Listener<GetNotificationResponse>() {
        @Override
        public void onResponse(GetNotificationResponse getNotificationResponse) {
            progressBar.setVisibility(View.GONE);
            notificationListView.setVisibility(View.VISIBLE);
            // A null or empty list still hides the progress bar and shows the list, but sets no
            // adapter, so the list keeps whatever it showed before.
            if (getNotificationResponse != null && getNotificationResponse.getNotifications() != null && getNotificationResponse.getNotifications().size() > 0) {
                // Every object id is followed by a comma, so ids 12 and 40 give "12,40,".
                String notificationId = "";
                for (Notification n : getNotificationResponse.getNotifications()) {
                    notificationId += n.getObjectId() + ",";
                }
                // Marking as read needs the activity, so it is skipped when the fragment is no
                // longer added; the adapter is still set, and setAdapterItems checks attachment
                // itself.
                if (NotificationFragment.this.isAdded()) {
                    NotificationReader.markAsRead(getActivity(), notificationId);
                }
                setAdapterItems(getNotificationResponse.getNotifications());
            }
        }
    };

    private void openCoupon(GetCouponResponse getCouponResponse) {
        // A null or empty coupon list is ignored; only the first coupon is passed to
        // CouponDetailActivity under "key_coupon", with request code 32 and a grow-from-top-right
        // transition.
        if (getCouponResponse.getCoupons() != null && getCouponResponse.getCoupons().size() > 0) {
            Intent couponDetailIntent = new Intent(getActivity(), CouponDetailActivity.class);
            couponDetailIntent.putExtra("key_coupon", (Parcelable) getCouponResponse.getCoupons().get(0));
            startActivityForResultWithLog(getActivity(), couponDetailIntent, 32);
            getActivity().overridePendingTransition(R.anim.grow_from_top_right, 0);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the app-wide notification list in BetsWallApplication.appState
        // rather than the adapter's list, so the two must be in the same order; only unread rows
        // are cleared and marked read.
        if (!BetsWallApplication.appState.getNotifications().get(position).isRead()) {
            view.setBackgroundColor(getActivity().getResources().getColor(R.color.transparentColor));
            BetsWallApplication.appState.markRead(position);
        }
    }

    /**
     * Starts the activity for a result on the hosting activity, logging the call first.
     */
    public static void startActivityForResultWithLog(ComponentActivity activity, Intent intent, int requestCode) {
        // The call is logged before the null check, so a log line appears even when no activity is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * On failure it hides the progress bar and shows the list so the screen is not stuck loading,
     * after showing the server's detail message when an error body was parsed.
     */
    public class NotificationApiErrorHandler extends VolleyErrorHandler {

        public NotificationApiErrorHandler(Context context) {
            super(context);
        }

        @Override
        public void handleError(VolleyError error, int statusCode, BaseResponse errorResponse) {
            super.handleError(error, statusCode, errorResponse);
            if (errorResponse != null) {
                DialogUtils.showMessage(getActivity(), errorResponse.getDetail());
            }
            progressBar.setVisibility(View.GONE);
            notificationListView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
        }
    }
}

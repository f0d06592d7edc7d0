/*
 * Shows one coupon, passed in the arguments under "coupon", together with a comment box.
 * onCreateView reads the coupon, binds the views and then renders the coupon through CouponView,
 * so the argument must be present before the view is created. The send button checks the typed
 * comment and shows a toast when it is empty.
 */
package com.company.betswall.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.company.betswall.customcomponent.CouponView;
import com.company.betswall.ui.base.BaseFragment;

import navigation.AdsManager;
import navigation.AnalyticsScreen;

import com.company.betswall.R;

import models.Coupon;

public class FeedDetailFragment extends BaseFragment implements View.OnClickListener {
    public Coupon coupon;
    public CouponView couponView;
    public EditText commentEditText;
    public Button sendCommentButton;

    /**
     * Looks views up in fragmentView, which super.onCreateView sets, so this must run after that
     * call.
     */
    private void initViews() {
        LinearLayout sendMessageLL = (LinearLayout) this.fragmentView.findViewById(R.id.sendMessageLL);
        this.couponView = (CouponView) this.fragmentView.findViewById(R.id.couponView);
        ListView commentListView = (ListView) this.fragmentView.findViewById(R.id.commentListView);
        this.sendCommentButton = (Button) this.fragmentView.findViewById(R.id.sendCommentBtn);
        this.sendCommentButton.setOnClickListener(this);
        this.commentEditText = (EditText) this.fragmentView.findViewById(R.id.sendCommentET);
        this.sendCommentButton.setOnClickListener(this);
        // Colours the send button from the activity's resources, so an attached activity is
        // required here.
        this.sendCommentButton.setTextColor(getActivity().getResources().getColor(R.color.greenColor));
    }

    private void loadCoupon() {
        displayCoupon();
    }

    @Override
    public int getLayoutId() {
        return R.layout.feed_detail_fragment;
    }

    @Override
    public String getFragmentTag() {
        return "";
    }

    @Override
    public String getScreenName() {
        return "Coupon Detail Fragment";
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }

    @Override
    public void onLayoutReady() {
    }

    @Override
    public boolean handleNavigateUp() {
        AdsManager.goBack(1, this);
        return true;
    }

    public final void displayCoupon() {
        // Sizes the coupon view by the number of bets before binding the coupon itself.
        this.couponView.populateCoupon(this.coupon.getBets().size(), true, false);
        this.couponView.setData(this.coupon, null, null);
    }

    @Override
    public void onClick(View v) {
        // Trimming makes whitespace-only input count as empty: "   " becomes "" and shows the
        // no-message toast.
        if (v == this.sendCommentButton) {
            String comment = this.commentEditText.getText().toString().trim();
            if (TextUtils.isEmpty(comment)) {
                Toast.makeText(getActivity(), R.string.commentsNoMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        AdsManager.getActivity().setCurrentFragment(this);
        setPageType(AnalyticsScreen.FEED_DETAIL_PAGE);
        // Requires arguments containing a Coupon; displayCoupon dereferences it straight away.
        this.coupon = (Coupon) getArguments().getParcelable("coupon");
        initViews();
        loadCoupon();
        return this.fragmentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen loses focus so it does not stay over the next
        // screen.
        hideKeyboard();
    }
}

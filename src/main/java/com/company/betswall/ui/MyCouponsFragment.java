/*
 * Shows the my_coupons layout with no logic of its own, and sets the action bar title to the
 * myCoupons string once the layout is ready.
 */
package com.company.betswall.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.ui.base.BaseFragment;

import com.company.betswall.R;

public class MyCouponsFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.my_coupons;
    }

    @Override
    public String getFragmentTag() {
        // The tag uses the simple class name, while getScreenName uses the fully qualified name;
        // both are prefixed with "Class->".
        return "Class->" + MyCouponsFragment.class.getSimpleName();
    }

    @Override
    public String getScreenName() {
        return "Class->" + MyCouponsFragment.class.getName();
    }

    @Override
    public boolean shouldTrackScreen() {
        return false;
    }

    @Override
    public boolean handleNavigateUp() {
        return false;
    }

    /**
     * The cast requires the fragment to be hosted by BetsWallHomeActivity with a support action
     * bar set.
     */
    @Override
    public void onLayoutReady() {
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.myCoupons));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return fragmentView;
    }
}

/*
 * Fragment that only supplies a layout id and tag, with no screen tracking, no up-navigation
 * handling and an empty onLayoutReady; all view setup is left to BaseFragment.
 */
package com.company.betswall.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.company.betswall.ui.base.BaseFragment;

import com.company.betswall.R;

public class RankingTableChildFragment extends BaseFragment {

    public static final String TAG = "BetsWall" + RankingTableChildFragment.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.ranking_tabvle_pager_item;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public String getScreenName() {
        return "Ranking Table (Child) Fragment";
    }

    @Override
    public boolean shouldTrackScreen() {
        return false;
    }

    @Override
    public boolean handleNavigateUp() {
        return false;
    }

    @Override
    public void onLayoutReady() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the fragmentView the base class holds after its onCreateView has run; nothing is
        // bound or loaded here.
        super.onCreateView(inflater, container, savedInstanceState);
        return fragmentView;
    }
}

/*
 * A fragment with layout id 0, a null tag and no screen tracking; handleNavigateUp returns false
 * and onLayoutReady does nothing, so it gives BaseFragment only a screen name.
 */
package com.company.betswall.ui;

import com.company.betswall.ui.base.BaseFragment;

public class StandingCategoryListFragment extends BaseFragment   {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public String getScreenName() {
        return "Standings Category Fragment";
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
}

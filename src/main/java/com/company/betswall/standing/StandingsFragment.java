package com.company.betswall.standing;

import com.company.betswall.ui.base.BaseFragment;

/**
 * The standings pages: category, league, tabs, point table and fixtures.
 */
public abstract class StandingsFragment extends BaseFragment {
}

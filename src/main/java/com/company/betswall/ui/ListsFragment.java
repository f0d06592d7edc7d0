/*
 * Hosts the rankings screen. A spinner in the activity toolbar picks the world, country or
 * followers scope, and each scope has its own ViewPager and tab strip of four ListChildFragment
 * pages, one per period. onCreateView binds the views with only the world pair visible, fills the
 * spinner and builds all twelve child fragments. It then attaches the world adapter; the other two
 * adapters are built on first selection. onItemSelected shows the chosen pair, hides the rest and
 * attaches its adapter again. The spinner belongs to the toolbar, so it is hidden on pause and
 * shown on resume.
 */
package com.company.betswall.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.customcomponent.SlidingTabLayout;
import com.company.betswall.ui.base.BaseFragment;

import java.util.ArrayList;

import navigation.AdsManager;
import navigation.AnalyticsScreen;

import com.company.betswall.R;

import adapters.TabsPagerAdapter;

@SuppressLint("InflateParams")
public class ListsFragment extends BaseFragment
        implements AdapterView.OnItemSelectedListener {
    public static final String TAG = "BetsWall" + ListsFragment.class
            .getSimpleName();

    /**
     * These are the tab titles for every pager. Their count of four also sets the number of period
     * pages per scope and each pager's offscreen limit. Index i maps to processTimeType i + 1.
     */
    public static final int[] periodIds = new int[]{
            R.string.today, R.string.week, R.string.month, R.string.year
    };

    /**
     * Found in the activity rather than in fragmentView, because it sits in the toolbar.
     */
    public Spinner spinner;

    public ViewPager worldPager;
    public SlidingTabLayout worldIndicator;
    public ViewPager countryPager;
    public SlidingTabLayout countryIndicator;
    public ViewPager friendsPager;
    public SlidingTabLayout friendsIndicator;

    public TabsPagerAdapter worldAdapter;
    public TabsPagerAdapter countryAdapter;
    public TabsPagerAdapter friendsAdapter;

    /**
     * Raw lists holding ListChildFragment instances in period order. They are passed to
     * TabsPagerAdapter together with periodIds.
     */
    public ArrayList worldLists;
    public ArrayList countryLists;
    public ArrayList friendsLists;

    @Override
    public int getLayoutId() {
        return R.layout.lists_fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public String getScreenName() {
        return "Rankings Fragment";
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }

    @Override
    public boolean handleNavigateUp() {
        AdsManager.getActivity();
        // This goes back a page each time it is called, not just reports a flag.
        AdsManager.goBack(1, this);
        return true;
    }

    @Override
    public void onLayoutReady() {
        // The cast requires the host to be a BetsWallHomeActivity; any other activity throws
        // ClassCastException here.
        BetsWallHomeActivity betsWallActivity = (BetsWallHomeActivity) getActivity();
        betsWallActivity.getSupportActionBar().setTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Registers this fragment as current with the activity before the views are built.
        AdsManager.getActivity().setCurrentFragment(this);
        setPageType(AnalyticsScreen.LIST_TABLE_PAGE);
        // The order matters: bindViews sets spinner before createSpinner uses it, and
        // createFragments fills worldLists before createPagerTabs hands it to the world adapter.
        bindViews();
        createSpinner();
        createFragments();
        createPagerTabs();

        return fragmentView;
    }

    private void bindViews() {
        spinner = (Spinner) getActivity().findViewById(R.id.toolbarSpinner);
        // The listener is attached before the adapter, so selection changes reach onItemSelected,
        // which swaps the pagers.
        spinner.setOnItemSelectedListener(this);

        friendsPager = (ViewPager) fragmentView.findViewById(R.id.friendsPager);
        friendsPager.setVisibility(View.GONE);
        // A limit of 4 keeps the pages on either side of the current one alive, so switching
        // periods does not recreate those child fragments.
        friendsPager.setOffscreenPageLimit(periodIds.length);

        friendsIndicator = (SlidingTabLayout) fragmentView.findViewById(R.id.friendsPagerIndicator);
        friendsIndicator.setVisibility(View.GONE);

        countryPager = (ViewPager) fragmentView.findViewById(R.id.countryPager);
        countryPager.setVisibility(View.GONE);
        countryPager.setOffscreenPageLimit(periodIds.length);

        countryIndicator = (SlidingTabLayout) fragmentView.findViewById(R.id.countryPagerIndicator);
        countryIndicator.setVisibility(View.GONE);

        worldPager = (ViewPager) fragmentView.findViewById(R.id.worldPager);
        worldPager.setVisibility(View.VISIBLE);
        worldPager.setOffscreenPageLimit(periodIds.length);

        worldIndicator = (SlidingTabLayout) fragmentView.findViewById(R.id.worldPagerIndicator);
        worldIndicator.setVisibility(View.VISIBLE);
    }

    public final void createSpinner() {
        // The order of these items defines the positions handled in onItemSelected.
        String[] items = new String[]{
                getActivity().getString(R.string.world), getActivity().getString(
                R.string.country),
                getActivity().getString(R.string.followers)
        };
        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(),
                R.layout.explore_spinner_item_actionbar, items);
        adapter.setDropDownViewResource(R.layout.explore_spinner_item_dropdown);
        spinner.setAdapter(adapter);
    }

    public final void createFragments() {
        friendsLists = new ArrayList<>();
        countryLists = new ArrayList<>();
        worldLists = new ArrayList<>();

        // There are 3 scopes times 4 periods, so 12 fragments in all. Example: tab 1 and period 2
        // give a country page with listType "2" and processTimeType "3". Note that followers maps
        // to listType "1" and country to "2".
        for (int tab = 0; tab < 3; tab++) {
            for(int period = 0; period < periodIds.length; period++) {
                // periodIds has four entries, so every period gets one of "1" to "4". A fifth
                // entry would pass null as processTimeType.
                String processTimeType = null;
                switch (period) {
                    case 0:
                        processTimeType = "1";
                        break;
                    case 1:
                        processTimeType = "2";
                        break;
                    case 2:
                        processTimeType = "3";
                        break;
                    case 3:
                        processTimeType = "4";
                        break;
                }

                switch (tab) {
                    case 0:
                        worldLists.add(ListChildFragment.newInstance("0", processTimeType));
                        break;
                    case 1:
                        countryLists.add(ListChildFragment.newInstance("2", processTimeType));
                        break;
                    case 2:
                        friendsLists.add(ListChildFragment.newInstance("1", processTimeType));
                        break;
                }
            }
        }
    }

    private void createPagerTabs() {
        // Only the world pager gets its adapter here, on the child fragment manager. Country and
        // followers adapters are created on first selection in onItemSelected, also with the child
        // fragment manager.
        worldAdapter = new TabsPagerAdapter(getActivity(),
                getChildFragmentManager(), worldLists, periodIds);
        // Left null so that onItemSelected builds these adapters the first time their scope is
        // picked.
        friendsAdapter = null;
        countryAdapter = null;
        friendsIndicator.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        friendsIndicator.setSelectedIndicatorColors(getActivity().getResources().getColor(
                R.color.primaryGreenColor));
        friendsIndicator.setDistributeEvenly(true);
        worldPager.setAdapter(worldAdapter);
        worldIndicator.setViewPager(worldPager);

        countryIndicator.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        countryIndicator.setSelectedIndicatorColors(getActivity().getResources().getColor(
                R.color.primaryGreenColor));
        countryIndicator.setDistributeEvenly(true);

        worldIndicator.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        worldIndicator.setSelectedIndicatorColors(getActivity().getResources().getColor(
                R.color.primaryGreenColor));
        worldIndicator.setDistributeEvenly(true);
    }

    /**
     * Positions follow the item order in createSpinner: 0 world, 1 country, 2 followers. Each
     * adapter is created once per view and reused, while setAdapter and setViewPager run again on every
     * selection.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each branch makes exactly one pager and indicator pair visible and hides the other four
        // views.
        if (position == 2) {
            worldPager.setVisibility(View.GONE);
            friendsPager.setVisibility(View.VISIBLE);
            friendsIndicator.setVisibility(View.VISIBLE);

            worldIndicator.setVisibility(View.GONE);
            countryPager.setVisibility(View.GONE);
            countryIndicator.setVisibility(View.GONE);

            // Built once and kept, so picking followers again reuses the same adapter and child
            // fragments.
            if (friendsAdapter == null) {
                friendsAdapter = new TabsPagerAdapter(getActivity(),
                        getChildFragmentManager(), friendsLists, periodIds);
            }
            friendsPager.setAdapter(friendsAdapter);
            friendsIndicator.setViewPager(friendsPager);

        } else if (position == 1) {
            worldPager.setVisibility(View.GONE);
            friendsPager.setVisibility(View.GONE);
            friendsIndicator.setVisibility(View.GONE);

            worldIndicator.setVisibility(View.GONE);
            countryPager.setVisibility(View.VISIBLE);
            countryIndicator.setVisibility(View.VISIBLE);

            // Same lazy creation as for followers, using countryLists.
            if (countryAdapter == null) {
                countryAdapter = new TabsPagerAdapter(getActivity(),
                        getChildFragmentManager(), countryLists, periodIds);
            }
            countryPager.setAdapter(countryAdapter);
            countryIndicator.setViewPager(countryPager);

        } else if (position == 0) {
            worldPager.setVisibility(View.VISIBLE);
            friendsPager.setVisibility(View.GONE);
            friendsIndicator.setVisibility(View.GONE);

            worldIndicator.setVisibility(View.VISIBLE);
            countryPager.setVisibility(View.GONE);
            countryIndicator.setVisibility(View.GONE);

            // worldAdapter is normally set already by createPagerTabs, so usually only the attach
            // steps below run.
            if (worldAdapter == null) {
                worldAdapter = new TabsPagerAdapter(getActivity(),
                        getActivity().getSupportFragmentManager(), worldLists, periodIds);
            }
            worldPager.setAdapter(worldAdapter);
            worldIndicator.setViewPager(worldPager);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    @Override
    public void onPause() {
        // Hides the activity-owned spinner so it does not stay in the toolbar while this fragment
        // is not in front.
        super.onPause();

        if (spinner != null) {
            spinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // Shows the spinner again when this fragment returns to the front.
        super.onResume();

        if (spinner != null) {
            spinner.setVisibility(View.VISIBLE);
        }
    }
}

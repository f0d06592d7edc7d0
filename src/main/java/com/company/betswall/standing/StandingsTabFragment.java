/*
 * Shows a league's standings as three swipeable pages (two point-table views and a fixture list),
 * with three buttons acting as tabs. The ViewPager2 adapter builds each page from the League
 * parcelable in this fragment's arguments, so the fragment must be created with a "league"
 * argument. Button clicks only move the pager through showPage. The page-change callback recolours
 * the buttons, so the highlighted tab follows the pager whether the user taps a button or swipes.
 */
package com.company.betswall.standing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.company.betswall.BetsWallHomeActivity;

import navigation.AdsManager;
import navigation.AnalyticsScreen;

import com.company.betswall.R;

import models.League;

public class StandingsTabFragment extends StandingsFragment {
    public static final String TAG = "BetsWall" + StandingsTabFragment.class.getSimpleName();

    public ViewPager2 pager;
    public Button pointButton;
    public Button formButton;
    public Button fixtureButton;

    @Override
    public int getLayoutId() {
        return R.layout.layout_standings_tab_fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public String getScreenName() {
        return "Standings Detail Tabs Fragment";
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }

    /**
     * Hands up navigation to AdsManager.goBack with a count of 1 and returns true after
     * delegating.
     */
    @Override
    public boolean handleNavigateUp() {
        AdsManager.goBack(1, this);
        return true;
    }

    @Override
    public void onLayoutReady() {
        ((BetsWallHomeActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.pointTable));
        // Switch the home activity's navigation mode off and back on
        ((BetsWallHomeActivity)getActivity()).setBackNavigationMode(false);
        ((BetsWallHomeActivity)getActivity()).setBackNavigationMode(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the base class, then registers this fragment as the activity's current
        // fragment and sets the analytics page type before wiring the pager and the tab buttons.
        // The buttons are looked up first because the page-change callback registered below uses
        // these fields.
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        AdsManager.getActivity().setCurrentFragment(this);
        setPageType(AnalyticsScreen.STANDINGS_TAB_FRAGMENT);

        pointButton = view.findViewById(R.id.layout_standings_tab_fragment_point_button);
        formButton = view.findViewById(R.id.layout_standings_tab_fragment_form_button);
        fixtureButton = (Button)view.findViewById(R.id.layout_standings_tab_fragment_fixture_button);

        pager = (ViewPager2)view.findViewById(R.id.layout_standings_tab_fragment_pager);
        // The adapter is built on this fragment, so the page fragments belong to this fragment's
        // child fragment manager and lifecycle.
        pager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int i) {

                // Positions 0 and 1 both get a StandingsPointTableFragment, told apart only by the
                // viewType argument (1 or 2). Every other position gets a
                // StandingsFixtureFragment, and with a count of 3 that is only position 2. Each
                // page gets its own Bundle carrying the league and initialize set to true.
                if(i == 0){
                    Fragment fragment = new StandingsPointTableFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("viewType", 1);
                    bundle.putParcelable("league", getLeague());
                    bundle.putBoolean("initialize", true);
                    fragment.setArguments(bundle);
                    return fragment;
                } else if(i == 1){
                    Fragment fragment = new StandingsPointTableFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("viewType", 2);
                    bundle.putParcelable("league", getLeague());
                    bundle.putBoolean("initialize", true);
                    fragment.setArguments(bundle);
                    return fragment;
                } else {
                    Fragment fragment = new StandingsFixtureFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("initialize", true);
                    bundle.putParcelable("league", getLeague());
                    fragment.setArguments(bundle);
                    return fragment;
                }

            }

            @Override
            public int getItemCount() {
                // Must match the branches in createFragment and the three tab buttons. With a
                // higher count, every extra position would fall into the else branch and become
                // another fixture page.
                return 3;
            }
        });

        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Resets all three buttons to their inactive text colour and background, then
                // highlights only the selected one. For example, moving from page 0 to page 2
                // turns the point button back to light green and the fixture button white. Any
                // position above 1 highlights the fixture button.
                pointButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
                formButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
                fixtureButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
                pointButton.setBackgroundResource(R.drawable.standings_tab_button_left_background);
                formButton.setBackgroundResource(R.drawable.standings_tab_button_middle_background);
                fixtureButton.setBackgroundResource(R.drawable.standings_tab_button_right_background);

                if(position == 0){
                    pointButton.setTextColor(getResources().getColor(R.color.white));
                    pointButton.setBackgroundResource(R.drawable.standings_tab_button_left_active_background);
                } else if(position == 1){
                    formButton.setTextColor(getResources().getColor(R.color.white));
                    formButton.setBackgroundResource(R.drawable.standings_tab_button_middle_active_background);

                } else {
                    fixtureButton.setTextColor(getResources().getColor(R.color.white));
                    fixtureButton.setBackgroundResource(R.drawable.standings_tab_button_right_active_background);
                }

            }
        });

        pointButton.setOnClickListener(view1 -> {
            StandingsTabFragment.this.onPointClick(view1);
        });
        formButton.setOnClickListener(view12 -> {
            StandingsTabFragment.this.onFormClick(view12);
        });
        fixtureButton.setOnClickListener(view13 -> {
            StandingsTabFragment.this.onFixtureClick(view13);
        });


        return view;
    }

    public final void onPointClick(View view){
        // Tab clicks only change the pager position, and the button highlighting then happens in
        // onPageSelected.
        showPage(0);
    }

    private void onFormClick(View view){
        showPage(1);
    }

    private void onFixtureClick(View view){
        showPage(2);
    }

    private void showPage(int i){
        // setCurrentItem scrolls smoothly by default and fires onPageSelected, which updates the
        // tab colours.
        pager.setCurrentItem(i);
    }

    private League getLeague()
    {
        // Requires arguments holding a League under "league". Every page receives this same value.
        return (League)getArguments().getParcelable("league");
    }
}

/*
 * Hosts a two-tab ViewPager2 of pregame and live odds pages, built by MatchDetailPagerAdapter from
 * the Match passed in the arguments. Pages register an Initiable under their position, and
 * selecting a page calls initialize on the Initiable registered for that position, while
 * initialize() runs every registered one. The registry map is created only in newInstance, so
 * registrations reach it only on instances made there. Attaching the tab mediator moves the pager
 * to the live odds tab.
 */
package com.company.betswall.ui

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.company.betswall.ui.base.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import interfaces.Initiable
import adapters.MatchDetailPagerAdapter
import com.company.betswall.R
import models.Match

class MatchDetailOddsSwipeFragment : BaseFragment(), Initiable {

    private lateinit var pagerAdapter : MatchDetailPagerAdapter
    private lateinit var viewPager : ViewPager2

    public override fun getFragmentTag(): String = "MatchDetailOddsSwipeFragment"

    public override fun getLayoutId(): Int = R.layout.match_detail_odds_swipe_layout

    public override fun getScreenName(): String = "MatchDetailOddsSwipeFragment"

    public override fun shouldTrackScreen(): Boolean = false

    override fun handleNavigateUp(): Boolean {
        return false
    }
    override fun onLayoutReady() { }

    private var initialized = false
    override val isInitialized: Boolean
        get() = initialized

    private lateinit var requestInitiables: HashMap<Int, Initiable>

    /**
     * Ignored when the map was never created; a second registration for a position replaces the
     * first.
     */
    fun registerRequestInitiable(position: Int, requestInitiable: Initiable){
        if (this::requestInitiables.isInitialized) {
            requestInitiables.put(position, requestInitiable)
        }
    }

    override fun initialize() {
        requestInitiables.entries.forEach {
            it.value.initialize()
        }
    }

    companion object {

        /**
         * Stores the match under "match" for onViewCreated and creates the empty registry map.
         */
        fun newInstance(match: Match): BaseFragment {
            val fragment = MatchDetailOddsSwipeFragment()

            val args = Bundle()
            args.putParcelable("match", match)
            fragment.arguments = args

            fragment.requestInitiables = HashMap<Int, Initiable>()
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val data = if (arguments != null) arguments!!.getParcelable<Match>("match") else null

        pagerAdapter = MatchDetailPagerAdapter(this@MatchDetailOddsSwipeFragment, data)

        viewPager = view.findViewById(R.id.match_detail_odds_pager)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Only positions with a registered Initiable do anything; other pages are left alone.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (this@MatchDetailOddsSwipeFragment::requestInitiables.isInitialized) {
                    if (requestInitiables.containsKey(position)) {
                        requestInitiables[position]?.initialize()
                    }
                }
            }
        })

        viewPager.setAdapter(pagerAdapter)

        val tabLayout: TabLayout = view.findViewById(R.id.match_detail_odds_tab_layout)
        TabLayoutMediator(tabLayout, viewPager, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            when (position) {
                0 -> {
                    tab.setCustomView(R.layout.tab_indicator)
                    tab.setText(R.string.pregame_odds)
                }
                1 -> {
                    tab.setCustomView(R.layout.tab_indicator)
                    tab.setText(R.string.live_odds)

                    // Runs while the mediator builds tab 1 during attach, so the pager opens on
                    // live odds without animation, and the page selection then initializes any
                    // Initiable registered at position 1.
                    viewPager.setCurrentItem(1, false)
                }
            }
        }).attach()
    }
}

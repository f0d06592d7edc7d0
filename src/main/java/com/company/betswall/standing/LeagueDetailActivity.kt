/*
 * Shows one league in a three-page ViewPager2: two StandingsPointTableFragment pages with view
 * types 1 and 2, and a StandingsFixtureFragment page, each given the league from the launching
 * intent and an initialize flag. Three tab buttons move the pager through selectTab, and a
 * page-change callback restyles the buttons, so a tap and a swipe end in the same highlighted
 * state. The toolbar's back arrow finishes with RESULT_OK, and callers build the launching intent
 * with createIntent or newIntent.
 */
package com.company.betswall.standing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.company.betswall.ui.base.BaseActionBarActivity
import models.League
import com.company.betswall.R

class LeagueDetailActivity : BaseActionBarActivity() {

    lateinit var buttonPoint: Button
    lateinit var buttonForm: Button
    lateinit var buttonFixture: Button
    private lateinit var viewPager: ViewPager2

    override fun getLogTag(): String {
        return LOG_TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_league_detail)
        buttonPoint = findViewById(R.id.layout_standings_tab_fragment_point_button)
        buttonForm = findViewById(R.id.layout_standings_tab_fragment_form_button)
        buttonFixture = findViewById(R.id.layout_standings_tab_fragment_fixture_button)

        viewPager = findViewById(R.id.layout_standings_tab_fragment_pager)
        // The page count is fixed at 3: position 0 is the viewType 1 table, position 1 is the
        // viewType 2 table that buttonForm selects, and any other position is fixtures.
        val adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return 3
            }

            // FragmentStateAdapter calls this whenever a page fragment is needed, so each call
            // builds a new fragment and reads the league from the intent again; a null league is
            // passed on as it is.
            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> {
                        val fragment = StandingsPointTableFragment()
                        val args = Bundle()
                        args.putInt("viewType", 1)
                        args.putParcelable("league", readLeague())
                        args.putBoolean("initialize", true)
                        fragment.arguments = args
                        fragment
                    }
                    1 -> {
                        val fragment = StandingsPointTableFragment()
                        val args = Bundle()
                        args.putInt("viewType", 2)
                        args.putParcelable("league", readLeague())
                        args.putBoolean("initialize", true)
                        fragment.arguments = args
                        fragment
                    }
                    else -> {
                        val fragment = StandingsFixtureFragment()
                        val args = Bundle()
                        args.putParcelable("league", readLeague())
                        args.putBoolean("initialize", true)
                        fragment.arguments = args
                        fragment
                    }
                }
            }
        }

        val resources = resources

        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // First resets all three buttons to inactive colours and backgrounds, then activates
            // only the selected one. For example, moving to position 2 leaves buttonPoint and
            // buttonForm light green and turns buttonFixture white on its active right background.
            override fun onPageSelected(position: Int) {
                buttonPoint.setTextColor(resources.getColor(R.color.lightGreenColor))
                buttonForm.setTextColor(resources.getColor(R.color.lightGreenColor))
                buttonFixture.setTextColor(resources.getColor(R.color.lightGreenColor))

                buttonPoint.setBackgroundResource(R.drawable.standings_tab_button_left_background)
                buttonForm.setBackgroundResource(R.drawable.standings_tab_button_middle_background)
                buttonFixture.setBackgroundResource(R.drawable.standings_tab_button_right_background)
                when (position) {
                    0 -> {
                        buttonPoint.setTextColor(resources.getColor(R.color.white))
                        buttonPoint.setBackgroundResource(R.drawable.standings_tab_button_left_active_background)
                    }
                    1 -> {
                        buttonForm.setTextColor(resources.getColor(R.color.white))
                        buttonForm.setBackgroundResource(R.drawable.standings_tab_button_middle_active_background)
                    }
                    else -> {
                        buttonFixture.setTextColor(resources.getColor(R.color.white))
                        buttonFixture.setBackgroundResource(R.drawable.standings_tab_button_right_active_background)
                    }
                }
            }
        })

        // Taps only move the pager, and the highlight changes through the page callback above.
        buttonPoint.setOnClickListener { selectTab(0) }
        buttonForm.setOnClickListener { selectTab(1) }
        buttonFixture.setOnClickListener { selectTab(2) }

        setupToolbar()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.league_detail_toolbar)
        toolbar.title = getString(R.string.pointTable)
        // An alpha of 255 makes the toolbar background fully opaque.
        toolbar.background.alpha = 255
        setSupportActionBar(toolbar)
        toolbar.navigationIcon = toolbar.resources.getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp)
        toolbar
                .setNavigationOnClickListener {
                    // The result is set before finish so that the caller receives RESULT_OK.
                    setResult(RESULT_OK)
                    finish()
                }
    }

    /**
     * Returns null when the intent has no extras or no "league" entry.
     */
    private fun readLeague(): League? {
        return intent.extras?.getParcelable("league")
    }

    fun selectTab(position: Int) {
        viewPager.currentItem = position
    }

    companion object {
        private const val LOG_TAG = "League Detail Activity"

        /**
         * Stores the league under the "league" key that readLeague reads back.
         */
        fun createIntent(context: Context,
                         viewType: Int,
                         league: League
        ): Intent {
            return Intent(context, LeagueDetailActivity::class.java)
                    .putExtra("viewType", viewType)
                    .putExtra("league", league);
        }

        /**
         * Delegates to createIntent with the same arguments.
         */
        fun newIntent(context: Context, viewType: Int, league: League): Intent {
            return createIntent(context, viewType, league)
        }
    }
}

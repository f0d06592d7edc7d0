/*
 * Shows a list of most-played odds fetched over Volley, with three filter buttons that choose
 * which endpoint supplies it. onCreateView binds the views, wires each button to loadOdds with its
 * own endpoint and starts with the all-odds endpoint. loadOdds restyles the buttons to mark the
 * chosen filter, then queues a request whose success and error callbacks are this fragment.
 * onResponse numbers the coupon lines, passes them through AdManager.insertAds and installs a
 * fresh adapter, while onErrorResponse only closes the loading dialog.
 */
package com.company.betswall.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Response
import com.android.volley.VolleyError
import com.company.betswall.BetsWallHomeActivity
import com.company.betswall.beans.response.MostPlayedBetsResponse
import com.company.betswall.ui.base.BaseFragment
import app.network.ApiEndpoint
import navigation.AdsManager
import navigation.AnalyticsScreen
import com.company.betswall.R
import adapters.MostPlayedOddsAdapter
import r1.RequestParams
import app.ads.AdManager
import app.ads.BetsWallUtils
import app.ads.RequestFactory

class MostPlayedOddsFragment : BaseFragment(), Response.Listener<MostPlayedBetsResponse>, Response.ErrorListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var buttonAll: Button
    private lateinit var buttonDraw: Button
    private lateinit var buttonScore: Button

    /**
     * Returning true marks the up navigation as handled here, after AdsManager.goBack has been
     * asked to step back one level from this fragment.
     */
    override fun handleNavigateUp(): Boolean {
        AdsManager.getActivity()
        AdsManager.goBack(1, this)
        return true
    }

    override fun getFragmentTag() = "BetsWall"

    override fun getLayoutId() = R.layout.fragment_most_played_odds

    /**
     * The cast requires the host to be BetsWallHomeActivity, and the !! throws if that activity
     * has no support action bar.
     */
    override fun onLayoutReady() {

        (activity as BetsWallHomeActivity).supportActionBar!!.setTitle(getString(R.string.mostPlayedOdds))
    }

    companion object {
        val TAG: String = MostPlayedOddsFragment::class.java.simpleName

        fun newInstance(): MostPlayedOddsFragment {
            return MostPlayedOddsFragment()
        }
    }

    /**
     * Only the dialog is closed, so the list keeps its previous adapter while the buttons already
     * show the newly chosen filter.
     */
    override fun onErrorResponse(error: VolleyError?) {
        dismissLoadingDialog()

    }

    private fun loadOdds(apiEndpoint: ApiEndpoint) {
        // All three buttons are first reset to the inactive style; without this, a previously
        // chosen filter would stay highlighted next to the new one.
        buttonAll.setTextColor(resources.getColor(R.color.lightGreenColor))
        buttonDraw.setTextColor(resources.getColor(R.color.lightGreenColor))
        buttonScore.setTextColor(resources.getColor(R.color.lightGreenColor))
        buttonAll.setBackgroundResource(R.drawable.standings_tab_button_left_background)
        buttonDraw.setBackgroundResource(R.drawable.standings_tab_button_middle_background)
        buttonScore.setBackgroundResource(R.drawable.standings_tab_button_right_background)

        // The else branch highlights the correct-score button for
        // GET_MOST_PLAYED_CORRECT_SCORE_ODDS and also for any other endpoint passed in.
        when (apiEndpoint) {
            ApiEndpoint.GETMOSTPLAYEDODDS -> {
                buttonAll.setTextColor(resources.getColor(R.color.white))
                buttonAll.setBackgroundResource(R.drawable.standings_tab_button_left_active_background)
            }
            ApiEndpoint.GET_MOST_PLAYED_DRAW_ODDS -> {
                buttonDraw.setTextColor(resources.getColor(R.color.white))
                buttonDraw.setBackgroundResource(R.drawable.standings_tab_button_middle_active_background)
            }
            else -> {
                buttonScore.setTextColor(resources.getColor(R.color.white))
                buttonScore.setBackgroundResource(R.drawable.standings_tab_button_right_active_background)
            }
        }

        // Passing this twice makes the fragment both the success and the error listener, so the
        // result arrives in onResponse or onErrorResponse.
        val request = RequestFactory.createRequest(
            RequestParams(getUserId2(), "2", "0"),
            apiEndpoint,
            MostPlayedBetsResponse::class.java,
            this,
            this
        )

        showLoadingDialogIfActive()
        addToRequestQueue(request)
    }

    override fun onResponse(response: MostPlayedBetsResponse) {
        dismissLoadingDialog()

        // Numbering starts at 1 and runs before ads are inserted, so three coupon lines get 1, 2
        // and 3 whatever ad rows later sit between them.
        var counter = 1
        for (couponLine in response.couponLines) {
            couponLine.setLineNumber(counter)
            counter++
        }

        // The list returned here, not response.couponLines, backs the adapter, so any entries it
        // adds show up as rows.
        val adList = AdManager.insertAds(
            recyclerView,
            response.couponLines.toList(),
            false,
            3,
            "MostPlayedOddsFragment"
        )
        recyclerView.adapter = MostPlayedOddsAdapter(adList as List<Any>)
    }

    private fun onAllFilterClicked(view: View) {
        loadOdds(ApiEndpoint.GETMOSTPLAYEDODDS)
    }

    private fun onDrawFilterClicked(view: View) {
        loadOdds(ApiEndpoint.GET_MOST_PLAYED_DRAW_ODDS)
    }

    private fun onCorrectScoreFilterClicked(view: View) {
        loadOdds(ApiEndpoint.GET_MOST_PLAYED_CORRECT_SCORE_ODDS)
    }

    override fun getScreenName() = TAG

    override fun shouldTrackScreen() = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Registers this fragment as current with the activity returned by AdsManager.getActivity
        // before the views are bound.
        AdsManager.getActivity().setCurrentFragment(this)
        setPageType(AnalyticsScreen.MOST_PLAYED_ODDS)

        recyclerView = fragmentView.findViewById(R.id.mostPlayedOdds_fragment_recycler)
        buttonAll = fragmentView.findViewById(R.id.fragment_most_played_odds_all_filter)
        buttonAll.setOnClickListener { onAllFilterClicked(it) }

        buttonDraw = fragmentView.findViewById(R.id.fragment_most_played_odds_draw_filter)
        buttonDraw.setOnClickListener { onDrawFilterClicked(it) }
        buttonScore = fragmentView.findViewById(R.id.fragment_most_played_odds_correct_score_filter)
        buttonScore.setOnClickListener { onCorrectScoreFilterClicked(it) }

        recyclerView.layoutManager = LinearLayoutManager(fragmentView.context)

        // The first load uses the all-odds endpoint, so the All button is highlighted when the
        // screen opens.
        loadOdds(ApiEndpoint.GETMOSTPLAYEDODDS)
        return fragmentView
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to this screen asks again for an interstitial.
        BetsWallUtils.showInterstitialIfAllowed(activity, true, false)
    }
}

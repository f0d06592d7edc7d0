/*
 * Shows a leaderboard of tipsters for a chosen period, one page at a time, under a header row with
 * the signed-in user's own rank, team and country. onCreateView binds the views and filter buttons
 * and asks for page 1. requestRanks sends each request and routes page 1 replies to
 * handleFirstPageResponse, which rebuilds both adapters, and later pages to
 * handleNextPageResponse, which appends rows. The fields page and period are the shared state:
 * each reply moves page past the last returned rank, and each filter click resets page to 1 before
 * reloading. The EndlessAdapter is given this fragment, and loadMore requests the current page.
 */
package com.company.betswall.besttipsters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import com.android.volley.Response
import com.android.volley.VolleyError
import com.company.betswall.BetsWallApplication
import com.company.betswall.BetsWallHomeActivity
import com.company.betswall.beans.response.BaseResponse
import com.company.betswall.beans.response.GetTipsterRanksResponse
import com.company.betswall.customcomponent.RobotoRegularTextView
import com.company.betswall.ui.base.BaseFragment
import com.squareup.picasso.Picasso
import listeners.RankClickHandler
import e2.Refreshable
import app.network.ApiEndpoint
import app.network.VolleyErrorHandler
import app.network.MediaHost
import navigation.AdsManager
import navigation.AnalyticsScreen
import com.company.betswall.R
import adapters.SearchAdapter2
import adapters.EndlessAdapter
import adapters.SearchAdapter
import adapters.TipstersAdapter
import models.TipsterRank
import r1.TipsterRanksRequest
import s1.RankPeriod
import app.ads.AdManager
import app.ads.CircleTransformation
import app.ads.DialogHelper
import app.ads.RequestFactory
import z1.DialogUtils

class BestTipstersFragmentKt : BaseFragment(), Refreshable {
    private lateinit var listView: ListView
    private lateinit var progressBar: ProgressBar
    private var pagingAdapter: EndlessAdapter? = null
    private lateinit var listAdapter: TipstersAdapter
    private lateinit var ownRankView: View
    private lateinit var ownRank: RobotoRegularTextView
    private lateinit var ownImage: ImageView
    private lateinit var ownUserName: RobotoRegularTextView
    private lateinit var ownUserCountry: ImageView
    private lateinit var ownUserTeam: ImageView
    private lateinit var ownRankValue: RobotoRegularTextView
    private lateinit var infoView: View
    private lateinit var dayButton: Button
    private lateinit var weekButton: Button
    private lateinit var monthButton: Button
    /**
     * Next page to request. It starts at 1 and is reset to 1 by filter clicks; otherwise it is set
     * from the last rank in a reply.
     */
    private var page = 1
    /**
     * Sent with each request as its enum name, for example DAY.
     */
    private var period = RankPeriod.DAY

    /**
     * Used only for requests with page 1 (see requestRanks).
     */
    private val firstPageListener = Response.Listener<GetTipsterRanksResponse> { response ->
        handleFirstPageResponse(response)
    }

    /**
     * Used for every request whose page is not 1.
     */
    private val nextPageListener = Response.Listener<GetTipsterRanksResponse> { response ->
        handleNextPageResponse(response)
    }

    /**
     * Opens the profile of the tapped row's userId.
     */
    private val itemClickListener = RankClickHandler { item ->
        openUserProfile(item.userId)
    }

    /**
     * Shared by all rank requests. handleError shows the server's detail text, but only when a
     * parsed response exists and the fragment still has an activity.
     */
    private val errorListener = object : VolleyErrorHandler(context) {
        override fun handleError(error: VolleyError?, resultCode: Int, response: BaseResponse?) {
            super.handleError(error, resultCode, response)
            if (response != null && activity != null)
                DialogUtils.showMessage(activity, response.detail)
        }

        // Undoes the loading state, so a failed request leaves the list visible instead of the
        // spinner.
        override fun onErrorResponse(error: VolleyError?) {
            super.onErrorResponse(error)
            dismissLoadingDialog()
            listView.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
        }
    }

    companion object {
        fun create(): BestTipstersFragmentKt {
            return BestTipstersFragmentKt()
        }
    }

    /**
     * Handles page 1: it swaps the spinner for the list, fills the header, rebuilds the adapters
     * and advances page. For example, if the last row's rank is "20", page becomes 21 for the next
     * loadMore. A null response only hides the spinner and dismisses the dialog.
     */
    private fun handleFirstPageResponse(response: GetTipsterRanksResponse?) {
        listView.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        response?.let {
            val ranks = it.ranks
            showOwnRank(it.userRank, it.userPoint)
            // A null or empty ranks list empties the list, with paging off, and leaves page
            // unchanged.
            showRanks(ranks ?: java.util.ArrayList())
            if (ranks != null && ranks.size > 0) {
                // A last row with a null rank leaves page unchanged.
                ranks[ranks.size - 1].rank?.let {
                    page = it.toInt() + 1
                }
            }
        }
        dismissLoadingDialog()
    }

    /**
     * Appends a later page. It does nothing if the response, the paging adapter or its ranks are
     * null.
     */
    private fun handleNextPageResponse(response: GetTipsterRanksResponse?) {
        response?.let { itRresponse ->
            pagingAdapter?.let {
                it.emptyView = null
                itRresponse.ranks?.let {
                    it.size.let {
                        // A short page ends paging. For example, 15 rows turns loading off, while
                        // 20 or more turns it on so another page can be fetched.
                        if (it < 20)
                            pagingAdapter!!.setLoading(false)
                        else
                            pagingAdapter!!.setLoading(true)
                    }
                    // An empty page only updates the loading flag; page and the existing rows stay
                    // as they were.
                    if (it.size > 0) {
                        it[it.size - 1].rank?.let {
                            page = it.toInt() + 1
                        }
                        listAdapter.addTipsters(it)
                    }
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_new_best_tipsters

    override fun getFragmentTag() = "BestTipstersFragment"

    override fun getScreenName() = "BestTipstersFragment"

    override fun shouldTrackScreen() = true

    override fun handleNavigateUp(): Boolean {
        AdsManager.getActivity()
        AdsManager.goBack(1, this)

        return true
    }

    /**
     * The cast throws if the host is not a BetsWallHomeActivity, and the !! throws if the activity
     * has no support action bar.
     */
    override fun onLayoutReady() {
        (activity as BetsWallHomeActivity).getSupportActionBar()!!.setTitle(getString(R.string.bestTipsters))

    }

    /**
     * The page number alone picks the listener, so any request with page 1 leads to a full rebuild
     * of the list. The loading dialog is shown only for page 1; later pages show none.
     */
    private fun requestRanks(userId: String, page: Int, period: RankPeriod) {
        val request = TipsterRanksRequest(page, userId, period.name)
        val listener = if (page == 1) firstPageListener else nextPageListener
        addToRequestQueue(
            RequestFactory.createRequest(
                request, ApiEndpoint.GET_RANKS, GetTipsterRanksResponse::class.java, listener, errorListener
            )
        )
        if (page == 1)
            showLoadingDialogIfActive()
    }

    /**
     * Skipped when the fragment is detached. Otherwise it replaces listAdapter with a fresh one
     * over list, which also marks listAdapter as initialized for the scroll listener.
     */
    private fun showRanks(list: java.util.ArrayList<TipsterRank>) {
        if (activity != null) {
            listAdapter = TipstersAdapter(listView, activity, list, itemClickListener)
            createPagingAdapter(list)
        }
    }

    private fun createPagingAdapter(list: java.util.ArrayList<TipsterRank>) {
        // Paging starts enabled only when the first page is full, meaning 20 or more rows. This is
        // the same threshold handleNextPageResponse uses.
        pagingAdapter = object : EndlessAdapter(activity, listAdapter, -1, list.size >= 20, "lists", null, null, this) {}
        listView.adapter = pagingAdapter
    }


    /**
     * Requests whatever page and period currently hold. The filter handlers set page to 1 before
     * calling it.
     */
    override fun loadMore() {
        requestRanks(getUserId(), page, period)
    }

    /**
     * Resets all three buttons to their inactive colour and background, then marks only the button
     * for p as active, so exactly one looks selected.
     */
    private fun updateFilterButtons(p: RankPeriod) {
        dayButton.setTextColor(resources.getColor(R.color.lightGreenColor))
        weekButton.setTextColor(resources.getColor(R.color.lightGreenColor))
        monthButton.setTextColor(resources.getColor(R.color.lightGreenColor))

        dayButton.setBackgroundResource(R.drawable.standings_tab_button_left_background)
        weekButton.setBackgroundResource(R.drawable.standings_tab_button_middle_background)
        monthButton.setBackgroundResource(R.drawable.standings_tab_button_right_background)

        when (p) {
            RankPeriod.DAY -> {
                dayButton.setTextColor(resources.getColor(R.color.white))
                dayButton.setBackgroundResource(R.drawable.standings_tab_button_left_active_background)

            }
            RankPeriod.WEEK -> {
                weekButton.setTextColor(resources.getColor(R.color.white))
                weekButton.setBackgroundResource(R.drawable.standings_tab_button_middle_active_background)

            }
            RankPeriod.MONTH -> {
                monthButton.setTextColor(resources.getColor(R.color.white))
                monthButton.setBackgroundResource(R.drawable.standings_tab_button_right_active_background)

            }
        }

    }

    /**
     * Fills the header row. The point value is shown after a percent sign, so "12" becomes "%12".
     */
    private fun showOwnRank(rank: String?, point: String?) {
        ownRank.text = rank
        ownUserName.text = getUserName()
        ownRankValue.text = "%$point"
        // Each image load has its own try, so one failure does not skip the others, and a failed
        // load is ignored. Images are sized to 80 dp in pixels; for example, density 2.0 gives 160
        // by 160.
        try {
            Picasso.get().load("${MediaHost.of("https://ws.media-host.example")}/images/profile/${getUserId()}.png")
                .resize(
                    (80 * BetsWallApplication.displayMetrics.density).toInt(),
                    (80 * BetsWallApplication.displayMetrics.density).toInt()
                )
                .transform(CircleTransformation())
                .placeholder(R.drawable.user_male).into(ownImage)
        } catch (e: Exception) {
        }

        try {
            // Loads the team flag drawable, looked up by resource name from coinStore.teamFlag.
            Picasso.get().load(
                resources.getIdentifier(
                    SearchAdapter.getImageResourceName(
                        BetsWallApplication.coinStore.teamFlag,
                        context
                    ), "drawable", requireContext().packageName
                )
            ).resize(
                (80 * BetsWallApplication.displayMetrics.density).toInt(),
                (80 * BetsWallApplication.displayMetrics.density).toInt()
            ).centerCrop()
                .transform(
                    CircleTransformation()
                ).into(ownUserTeam)

        } catch (e: Exception) {
        }

        try {
            // Loads the country flag drawable, looked up by resource name from
            // coinStore.countryCode.
            Picasso.get().load(
                resources.getIdentifier(
                    SearchAdapter2.toResourceName(BetsWallApplication.coinStore.countryCode),
                    "drawable",
                    requireContext().packageName
                )
            ).resize(
                (80 * BetsWallApplication.displayMetrics.density).toInt(),
                (80 * BetsWallApplication.displayMetrics.density).toInt()
            ).centerCrop()
                .transform(
                    CircleTransformation()
                ).into(ownUserCountry)

        } catch (e: Exception) {
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        AdsManager.getActivity().setCurrentFragment(this)
        setPageType(AnalyticsScreen.BEST_TIPSTERS)

        listView = fragmentView.findViewById(R.id.fragment_best_tipsters_list_view)
        progressBar = fragmentView.findViewById(R.id.fragment_best_tipsters_progress)
        infoView = fragmentView.findViewById(R.id.fragment_new_best_tipsters_info_view)

        ownRankView = fragmentView.findViewById(R.id.fragment_best_tipsters_own_rank)
        ownRankView.setBackgroundColor(ownRankView.getResources().getColor(R.color.lightGreenColor))

        ownRank = ownRankView.findViewById(R.id.userRankingTV)
        ownRank.setTextColor(ownRank.getResources().getColor(R.color.whiteColor))

        ownRankValue = ownRankView.findViewById(R.id.userPointTV)
        ownRankValue.setTextColor(ownRankValue.getResources().getColor(R.color.whiteColor))

        ownUserName = ownRankView.findViewById(R.id.userNameTV)
        ownUserName.setTextColor(ownUserName.getResources().getColor(R.color.whiteColor))

        ownUserCountry = ownRankView.findViewById(R.id.userCountryImg)
        ownUserTeam = ownRankView.findViewById(R.id.userTeamImg)
        ownImage = ownRankView.findViewById(R.id.userPicImg)

        dayButton = fragmentView.findViewById(R.id.fragment_best_tipsters_filter_day_button)
        dayButton.setOnClickListener { view -> onDayFilterClick(view) }
        // The three labels fill string templates with 24, 7 and 30, matching DAY, WEEK and MONTH.
        dayButton.setText(getString(R.string.hours, "24"))

        weekButton = fragmentView.findViewById(R.id.fragment_best_tipsters_filter_week_button)
        weekButton.setOnClickListener { view -> onWeekFilterClick(view) }
        weekButton.setText(getString(R.string.days, "7"))

        monthButton = fragmentView.findViewById(R.id.fragment_best_tipsters_filter_month_button)
        monthButton.setOnClickListener { view -> onMonthFilterClick(view) }
        monthButton.setText(getString(R.string.days, "30"))

        infoView.setOnClickListener { view -> onInfoViewClick(view) }

        // The first request is sent only when a user id exists; otherwise no rank request is made
        // here.
        if (getUserId() != null) {
            val userId = getUserId()
            requestRanks(userId, page, period)
        }

        listView.setOnScrollListener(object : AbsListView.OnScrollListener {

            internal var firstVisibleItem: Int = 0
            internal var visibleItemCount: Int = 0
            internal var totalItemCount: Int = 0
            internal var scrollState: Int = 0

            override fun onScroll(
                view: AbsListView?,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                this.firstVisibleItem = firstVisibleItem
                this.visibleItemCount = visibleItemCount
                this.totalItemCount = totalItemCount
                // These are adapter positions on screen. With firstVisibleItem 5 and
                // visibleItemCount 4, the range is 5 to 8, and i - firstVisibleItem maps them to
                // on-screen children 0 to 3.
                val range = firstVisibleItem until visibleItemCount + firstVisibleItem

                // Visible LinearLayout rows whose inner container is still empty get filled
                for (i in range) {
                    val v: View? = view?.getChildAt(i - firstVisibleItem)
                    // listAdapter is lateinit and is only set once the first reply arrives, so
                    // scrolling before then must skip this block.
                    if (this@BestTipstersFragmentKt::listAdapter.isInitialized) {
                        if (i < listAdapter.items.size && v != null) {
                            if (listAdapter.items[i] is LinearLayout) {
                                val group = v as ViewGroup
                                val child = group.getChildAt(0)
                                if (child != null) {
                                    val childGroup = child as ViewGroup
                                    // Only an empty container gets an ad, so a row that already
                                    // holds one is not filled again on each scroll.
                                    if (childGroup.getChildAt(0) == null) {
                                        AdManager.showAd(childGroup, group.getContext(), "", 2)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                this.scrollState = scrollState
            }


        })

        return fragmentView
    }

    /**
     * Only a change of period reloads. page is reset to 1, so loadMore goes through
     * firstPageListener and the list is rebuilt rather than appended to. For enum constants, !==
     * is the same as a not-equals check.
     */
    private fun onDayFilterClick(v: View) {
        if (period !== RankPeriod.DAY) {
            updateFilterButtons(RankPeriod.DAY)
            period = RankPeriod.DAY
            page = 1
            loadMore()
        }
    }

    /**
     * Same flow as the day filter, for WEEK.
     */
    private fun onWeekFilterClick(v: View) {
        if (period !== RankPeriod.WEEK) {
            updateFilterButtons(RankPeriod.WEEK)
            period = RankPeriod.WEEK
            page = 1
            loadMore()
        }
    }

    /**
     * Same flow as the day filter, for MONTH.
     */
    private fun onMonthFilterClick(v: View) {
        if (period !== RankPeriod.MONTH) {
            updateFilterButtons(RankPeriod.MONTH)
            period = RankPeriod.MONTH
            page = 1
            loadMore()
        }
    }

    /**
     * Shows the text that explains how points are calculated, in a dialog.
     */
    private fun onInfoViewClick(v: View) {
        DialogHelper.showInfoDialog(activity, getString(R.string.how_to_calculate_bw_point_text))
    }

}

/*
 * Shows a pull-to-refresh, endlessly scrolling list of last-match coupons and lets the user like
 * or unlike a coupon or open its owner's profile. onCreateView wires the views and sends the first
 * page request. That response, and each pull-to-refresh response, replaces the whole FeedAdapter,
 * while the scroll listener asks for more once the last row is visible and the load-more response
 * appends to the current adapter. A loading flag inside the scroll listener is set by both
 * response listeners and the load-more error handler; it blocks new load-more requests while one
 * is pending and after an empty page. Like taps go through selectedCoupon, which the like response
 * updates in place before redrawing the list.
 */
package com.company.betswall.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.Response
import com.company.betswall.BetsWallApplication
import com.company.betswall.BetsWallHomeActivity
import com.company.betswall.ProfileActivity
import com.company.betswall.beans.response.BaseResponse
import com.company.betswall.beans.response.GetLastMatchCouponsResponse
import com.company.betswall.ui.base.BaseFragment
import com.safedk.android.utils.Logger
import adapters.FeedAdapter
import app.ads.BetsWallUtils
import app.ads.NetworkUtil
import app.ads.RequestFactory
import app.network.ApiEndpoint
import listeners.CouponActionListener
import navigation.AdsManager
import navigation.AnalyticsScreen
import com.company.betswall.R
import models.Coupon
import requests.CouponLikeParams
import requests.LastMatchCouponsRequest
import requests.LoadMoreCouponsRequest

class LastMatchCouponsFragment : BaseFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Coupon of the latest like tap, read and changed by couponLikeListener; it is always assigned
     * before a like request is sent, so the lateinit is set by the time any like response arrives.
     */
    private lateinit var selectedCoupon: Coupon

    public override fun getFragmentTag(): String = TAG

    public override fun getLayoutId(): Int = R.layout.fragment_last_match_coupons

    public override fun getScreenName(): String = "BetsWall"
    public override fun shouldTrackScreen(): Boolean = true

    /**
     * Returning true reports the up event as handled once AdsManager has stepped back one level.
     */
    override fun handleNavigateUp(): Boolean {
        AdsManager.getActivity()
        AdsManager.goBack(1, this)
        return true
    }

    override fun onLayoutReady() {
        val activity = activity as BetsWallHomeActivity
        activity.supportActionBar!!.setTitle(getString(R.string.last_match_coupons))
    }

    private lateinit var progressBar: ProgressBar

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // True while a load-more request is pending or after one returned no coupons; either case
        // stops onScrolled from sending another.
        private var loading = false

        fun setLoading(loading: Boolean) {
            this.loading = loading
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val totalItemCount: Int = layoutManager.itemCount
            // Converts the zero-based position to a count, e.g. 20 items with position 19 visible
            // gives lastItem 20, and 20 <= 20 starts a load.
            val lastItem: Int = layoutManager.findLastVisibleItemPosition() + 1

            if (loading.not() && totalItemCount <= lastItem) {
                requestLoadMoreCoupons(LoadMoreCouponsRequest(getUserId2(),
                        (recyclerView.adapter as FeedAdapter).totalCouponOdd))

                // Set right after queuing so further scroll events during the same request do not
                // queue duplicates.
                loading = true
            }
        }
    }

    private val couponClickListener = CouponActionListener { coupon, actionId ->
        when (actionId) {
            // like / unlike the coupon
            1 -> {
                // Kept for couponLikeListener; each like request sets it back to its own coupon
                // before that listener runs.
                selectedCoupon = coupon

                val likeParams = CouponLikeParams(getUserId2(), coupon.couponId)
                requestCouponLike(likeParams, selectedCoupon.likeStatus.isNullOrEmpty())
            }
            // open the coupon owner's profile
            4 ->
                if (coupon.userId != "25") {
                    val intent = Intent(activity, ProfileActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("userId", coupon.userId)
                    intent.putExtras(bundle)
                    startActivityLogged(this, intent)
                }
        }
    }

    private val initialCouponsListener = Response.Listener<GetLastMatchCouponsResponse> { response ->
        if (response != null) {
            progressBar!!.visibility = View.GONE

            // Clears the paging flag, so after a reload paging works again even if the old list
            // had already reached an empty page.
            scrollListener.setLoading(false)

            swipeRefreshLayout.isRefreshing = false

            // A new adapter replaces the old one, so a reload drops every appended page instead of
            // merging with it.
            recyclerView.setAdapter(FeedAdapter(recyclerView, context,
                    response.coupons, couponClickListener, ""))
        }
    }


    private val moreCouponsListener = Response.Listener<GetLastMatchCouponsResponse> { response ->
        if (response != null) {
            scrollListener.setLoading(response.coupons.isNullOrEmpty())

            // A non-empty page re-enables paging; an empty or null page leaves loading true, so
            // reaching the end sends nothing more until the next full reload.
            if (response.coupons.isNullOrEmpty().not()) {
                (recyclerView.adapter as FeedAdapter).setHideWheel(true)
                scrollListener.setLoading(false)
            } else {
                scrollListener.setLoading(true)
                (recyclerView.adapter as FeedAdapter).setHideWheel(false)
            }

            (recyclerView.adapter as FeedAdapter).appendCoupons(response.coupons)
        }
    }

    private val couponLikeListener = Response.Listener<BaseResponse> { response ->
        if (response != null && response.success) {
            val likeCount = selectedCoupon!!.likeCount?.toInt()

            // A null or empty likeStatus counts as not liked, as when the request was chosen;
            // liking stores the user id in it.
            if (selectedCoupon!!.likeStatus.isNullOrEmpty()) {
                selectedCoupon!!.likeStatus = getUserId2()
                // For example a likeCount of "4" becomes "5"; a missing or non-numeric count is
                // treated as 0 and becomes "1".
                selectedCoupon!!.likeCount = ((likeCount ?: 0) + 1).toString()
            } else {
                selectedCoupon!!.likeStatus = ""
                selectedCoupon!!.likeCount = (likeCount?.minus(1)).toString()
            }

            (recyclerView.adapter as FeedAdapter).notifyDataSetChanged()
        }
    }

    /**
     * The first load and pull to refresh both call this with the same request arguments.
     */
    fun requestLastMatchCoupons(getLastMatchCouponsRequest: LastMatchCouponsRequest) {
        // A failed request hides the progress bar and refresh spinner, so the user can pull to
        // refresh again.
        addToRequestQueue(RequestFactory.createRequest(getLastMatchCouponsRequest,
                ApiEndpoint.GET_LAST_MATCH_COUPONS, GetLastMatchCouponsResponse::class.java,
                initialCouponsListener, Response.ErrorListener {
                    progressBar.visibility = View.GONE
                    swipeRefreshLayout.isRefreshing = false
                }))
    }

    private fun requestLoadMoreCoupons(loadMoreCouponsRequest: LoadMoreCouponsRequest) {
        // A failed load-more clears the flag, so the next scroll to the end tries again.
        addToRequestQueue(RequestFactory.createRequest(loadMoreCouponsRequest,
                ApiEndpoint.GET_LAST_MATCH_COUPONS_LOAD_MORE, GetLastMatchCouponsResponse::class.java,
                moreCouponsListener, Response.ErrorListener { scrollListener.setLoading(false) }))
    }

    private fun initRecyclerView() {
        recyclerView = fragmentView.findViewById(R.id.last_match_coupon_rw)
        layoutManager = LinearLayoutManager(fragmentView.context)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setHasFixedSize(true)
        recyclerView.addOnScrollListener(scrollListener)
    }

    private fun initSwipeRefresh() {
        swipeRefreshLayout = fragmentView.findViewById(
                R.id.last_match_coupon_swiperefresh_layout)

        // Converts dp to pixels: at density 2.0 the pull must travel 120 px; the spinner moves
        // from 60 px to 120 px.
        swipeRefreshLayout.setDistanceToTriggerSync((BetsWallApplication.displayMetrics.density * 60).toInt())
        swipeRefreshLayout.setProgressViewEndTarget(false, (BetsWallApplication.displayMetrics.density * 60).toInt())
        swipeRefreshLayout.setProgressViewOffset(false, (BetsWallApplication.displayMetrics.density * 30).toInt(),
                (BetsWallApplication.displayMetrics.density * 60).toInt())

        swipeRefreshLayout.setColorSchemeResources(R.color.lightGreenColor,
                R.color.lightGreenColor,
                R.color.primaryGreenColor,
                R.color.primaryGreenColor)

        swipeRefreshLayout.setOnRefreshListener {
            val lastMatchCouponsRequest = LastMatchCouponsRequest(getUserId2(), "1", "0")

            requestLastMatchCoupons(lastMatchCouponsRequest)
        }
    }

    /**
     * like is true when the coupon is not liked yet and picks the add endpoint; otherwise the
     * delete endpoint is used.
     */
    private fun requestCouponLike(couponLikeParams: CouponLikeParams, like: Boolean) {
        val applicationContext = requireContext()

        // Without a network nothing is sent and the coupon keeps its state; no error listener is
        // passed, so a failed request changes nothing shown.
        if (NetworkUtil.isNetworkAvailable(applicationContext)) {
            // Captured at send time so that a later tap on another coupon cannot redirect this
            // response.
            val coupon = selectedCoupon
            addToRequestQueue(RequestFactory.createRequest(couponLikeParams,
                    if (like) ApiEndpoint.ADD_COUPON_LIKE else ApiEndpoint.DELETE_COUPON_LIKE,
                    BaseResponse::class.java, Response.Listener<BaseResponse> { response ->
                        selectedCoupon = coupon
                        couponLikeListener.onResponse(response)
                    }, null))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        AdsManager.getActivity().setCurrentFragment(this)

        pageType = AnalyticsScreen.GET_LAST_MATCH_COUPONS

        progressBar = fragmentView.findViewById(R.id.last_match_coupon_progress)

        initRecyclerView()
        initSwipeRefresh()

        BetsWallUtils.showInterstitialIfAllowed(activity, true, false)

        // Same request the pull-to-refresh handler builds, so the first load and a refresh fetch
        // the same page.
        val lastMatchCouponsRequest = LastMatchCouponsRequest(getUserId2(), "1", "0")

        requestLastMatchCoupons(lastMatchCouponsRequest)

        return fragmentView
    }

    companion object {

        /**
         * Simple class name, returned by getFragmentTag.
         */
        val TAG: String = LastMatchCouponsFragment::class.java.simpleName

        fun newFragment(): LastMatchCouponsFragment {
            return LastMatchCouponsFragment()
        }

        @JvmStatic
        fun startActivityLogged(fragment: Fragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }
    }
}

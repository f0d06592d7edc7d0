/*
 * Shows the day's banko coupons in a scrolling feed with swipe-to-refresh, paging, likes and a
 * topic-subscription check. On view creation it wires the list and refresh control, then queues a
 * first-page request and a subscription query. The first page replaces the adapter; later pages
 * are requested by the scroll listener with the last coupon id and appended to the same adapter.
 * The listener's loading flag, shared with the response and error handlers, keeps only one page
 * request in flight. Like clicks record the coupon in selectedCoupon, which the like response
 * updates in place before redrawing the list.
 */
package com.company.betswall.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import navigation.AdsManager
import navigation.AnalyticsScreen
import coil.load
import com.android.volley.Response
import com.company.betswall.BetsWallApplication
import com.company.betswall.BetsWallHomeActivity
import com.company.betswall.R
import adapters.FeedAdapter as FeedRecyclerViewAdapter
import com.company.betswall.beans.response.BaseResponse
import com.company.betswall.beans.response.GetBankoCouponsOfDayResponse
import com.company.betswall.beans.response.IsSubscribedToTopicResponse
import com.company.betswall.ui.base.BaseFragment
import listeners.CouponActionListener
import models.Coupon
import app.network.ApiEndpoint
import prefs.NotifyPrefs
import requests.CouponLikeParams
import requests.CouponsRequest
import requests.TopicRequest as TopicSubscriptionParams
import app.ads.BetsWallUtils
import app.ads.NetworkUtil
import app.ads.RequestFactory

class BankoCouponsFragment : BaseFragment() {

    /**
     * TAG serves as both the fragment tag and the tracked screen name below.
     */
    companion object Factory {
        val TAG: String = BankoCouponsFragment::class.java.simpleName
        fun create() = BankoCouponsFragment()
    }

    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Holds the coupon whose like or unlike request is pending; onCouponLikeClicked sets it before
     * sendCouponLike reads it.
     */
    private lateinit var selectedCoupon: Coupon
    private lateinit var gearView: LinearLayout

    private val couponLikeListener = CouponActionListener { coupon, mode ->
        onCouponLikeClicked(coupon, mode)
    }
    /**
     * Full-load responses rebuild the adapter, while paging responses go through
     * couponsRefreshListener and append instead.
     */
    private val couponsLoadListener =
        Response.Listener<GetBankoCouponsOfDayResponse> { getCouponDomains(it) }
    private val couponsRefreshListener =
        Response.Listener<GetBankoCouponsOfDayResponse> { refreshCouponDomains(it) }
    private val scrollListener = CouponScrollListener()
    private val subscriptionListener =
        Response.Listener<IsSubscribedToTopicResponse> { getSubscription(it) }

    override fun getLayoutId() = R.layout.fragment_banko_coupons

    override fun getFragmentTag() = TAG

    override fun getScreenName() = TAG

    override fun shouldTrackScreen() = true

    override fun handleNavigateUp(): Boolean {
        AdsManager.getActivity()
        // Returning true marks the up navigation as handled here, after going back one step.
        AdsManager.goBack(1, this@BankoCouponsFragment)
        return true
    }

    override fun onLayoutReady() {
        val activity = activity as BetsWallHomeActivity
        activity.supportActionBar!!.title = getString(R.string.coupons_of_bw)
    }

    /**
     * Every view lookup below reads rootView, so super.onCreateView has to run first.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        AdsManager.getActivity().setCurrentFragment(this)
        setPageType(AnalyticsScreen.BANKO_COUPONS)
        gearView = rootView.findViewById(R.id.layout_banko_coupon_inprog)
        val gearImage = rootView.findViewById<ImageView>(R.id.image_view_banko_coupon_inprog)
        gearImage.load(R.drawable.large_gears)

        setupRecyclerView()
        setupSwipeRefresh()
        // A missing arguments bundle or missing key both count as true, so the interstitial is
        // offered by default.
        if (arguments?.getBoolean("show_full_screen", true) ?: true) {
            BetsWallUtils.showInterstitialIfAllowed(activity, true, true)
        }
        // The first page goes through the non-refresh path, so it shows the loading dialog and
        // installs a fresh adapter.
        requestCoupons(CouponsRequest(getUserId()), false)
        // The topic name is the fixed prefix followed by the suffix stored in NotifyPrefs.
        val requestParams = TopicSubscriptionParams(getUserId(), "banko_coupons_${NotifyPrefs.getTopicSuffix()}")
        subscribeToTopic(requestParams)
        return rootView
    }

    private fun setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.banko_coupon_rw)
        layoutManager = LinearLayoutManager(rootView.context)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.addOnScrollListener(scrollListener)
    }

    private fun setupSwipeRefresh() {
        swipeRefreshLayout = rootView.findViewById(R.id.banko_coupon_swiperefresh_layout)
        // Sizes are dp times density; at density 2.0 the pull distance and spinner end are 120 px
        // and the start offset is 60 px.
        val density = BetsWallApplication.displayMetrics.density
        // 60dp spinner target, 30dp start offset
        val targetH = (density * 60).toInt()
        swipeRefreshLayout.setDistanceToTriggerSync(targetH)
        swipeRefreshLayout.setProgressViewEndTarget(false, targetH)
        swipeRefreshLayout.setColorSchemeResources(
            R.color.lightGreenColor,
            R.color.lightGreenColor,
            R.color.primaryGreenColor,
            R.color.primaryGreenColor)
        swipeRefreshLayout.setOnRefreshListener {
            // A swipe reloads the first page rather than a later one, so any appended pages are
            // discarded when the adapter is rebuilt.
            requestCoupons(CouponsRequest(getUserId()), false)
        }
        swipeRefreshLayout.setProgressViewOffset(false, (30 * density).toInt(), targetH)
    }

    private fun subscribeToTopic(requestParams: TopicSubscriptionParams) {
        addToRequestQueue(
            RequestFactory.createRequest(requestParams, ApiEndpoint.IS_SUBSCRIBED_TO_TOPIC,
                IsSubscribedToTopicResponse::class.java, subscriptionListener, null))
    }

    /**
     * isRefresh picks between replacing and appending, and also decides whether the loading dialog
     * appears.
     */
    private fun requestCoupons(request: CouponsRequest, isRefresh: Boolean) {
        if (!isRefresh) showLoadingDialogIfActive()
        addToRequestQueue(
            RequestFactory.createRequest(request, ApiEndpoint.GET_BANKO_COUPONS,
                GetBankoCouponsOfDayResponse::class.java, if (isRefresh) couponsRefreshListener else couponsLoadListener,
                Response.ErrorListener { scrollListener.loading = false; swipeRefreshLayout.isRefreshing = false; dismissLoadingDialog() }))
    }

    private fun sendCouponLike(params: CouponLikeParams, like: Boolean) {
        // With no network the click is dropped without a request or any change to the coupon.
        if (NetworkUtil.isNetworkAvailable(requireContext())) {
            // The coupon is captured here and restored in the listener, so a click on another
            // coupon before this response arrives does not redirect the count update.
            val coupon = selectedCoupon
            val requestObj = RequestFactory.createRequest(params,
                if (like) ApiEndpoint.ADD_COUPON_LIKE else ApiEndpoint.DELETE_COUPON_LIKE,
                BaseResponse::class.java,
                Response.Listener<BaseResponse> { selectedCoupon = coupon; getLikeResponse(it) }, null)
            addToRequestQueue(requestObj)
        }
    }

    /**
     * The activity's subscribed state changes only on a successful response while a live
     * BetsWallHomeActivity is attached.
     */
    private fun getSubscription(response: IsSubscribedToTopicResponse?) {
        response?.let {
            if (it.success) {
                activity?.let { activity ->
                    if (!activity.isFinishing && activity is BetsWallHomeActivity) {
                        activity.setSubscribedState(it.subscribed)
                    }
                }
            }
        }
    }

    private fun onCouponLikeClicked(coupon: Coupon, mode: Int) {
        // Only mode 1 is handled; a null or empty likedBy sends a like, anything else sends an
        // unlike.
        if (mode == 1) {
            selectedCoupon = coupon
            val likeRequest = CouponLikeParams(getUserId(), coupon.couponId)
            val curLikedBy = selectedCoupon.likedBy
            sendCouponLike(likeRequest, curLikedBy.isNullOrEmpty())
        }
    }

    private fun getLikeResponse(baseResponse: BaseResponse?) {
        baseResponse?.takeIf { it.success }?.let {
            val curLikes = selectedCoupon.likes?.toInt()
            val isLiked = selectedCoupon.likedBy.orEmpty()
            // A non-empty likedBy counts as liked, so a success response flips the
            // coupon to unliked and lowers the count by one. Otherwise it marks the current user
            // and raises it by one.
            if (isLiked.isNotEmpty()) {
                selectedCoupon.likedBy = ""
                // For example, likes "5" becomes "4" here.
                selectedCoupon.likes = (curLikes?.minus(1)).toString()
            } else {
                selectedCoupon.likedBy = getUserId()
                // For example, likes "5" becomes "6" here, and a missing count becomes "1".
                selectedCoupon.likes = ((curLikes ?: 0) + 1).toString()
            }

            (recyclerView.adapter as FeedRecyclerViewAdapter).notifyDataSetChanged()
        }
    }

    /**
     * Handles a full load by clearing every busy indicator and replacing the adapter with one
     * built on the new list.
     */
    private fun getCouponDomains(response: GetBankoCouponsOfDayResponse?) {
        response?.let {
            scrollListener.loading = false
            swipeRefreshLayout.isRefreshing = false
            dismissLoadingDialog()
            recyclerView.adapter = FeedRecyclerViewAdapter(recyclerView, context, it.coupons, couponLikeListener, "BankoCouponsFragment")
            // Show the in-progress view when no coupon has status "1"
            val showHint = it.coupons?.none { it.status == "1" } ?: true
            // A null coupon list also counts as having no status "1" coupon, so the in-progress
            // view is shown.
            gearView.visibility = if (showHint) View.VISIBLE else View.GONE
        }
    }

    /**
     * Handles one appended page; an empty page leaves loading true, which stops further
     * scroll-triggered requests until a full load or an error clears it.
     */
    private fun refreshCouponDomains(response: GetBankoCouponsOfDayResponse?) {
        response?.let {
            scrollListener.loading = it.coupons.isNullOrEmpty()
            if (!it.coupons.isNullOrEmpty()) {
                (recyclerView.adapter as FeedRecyclerViewAdapter).setHideWheel(true)
                scrollListener.loading = false
            } else {
                scrollListener.loading = true
                (recyclerView.adapter as FeedRecyclerViewAdapter).setHideWheel(false)
            }
            (recyclerView.adapter as FeedRecyclerViewAdapter).appendCoupons(response.coupons)
        }
    }

    /**
     * Triggers the next page request once the last item of the list scrolls into view.
     */
    private inner class CouponScrollListener : RecyclerView.OnScrollListener() {

        /**
         * Acts as the single in-flight guard for page requests; set here on dispatch and cleared
         * by the response and error handlers.
         */
        var loading = false

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // This is the adapter's total item count, not just the visible rows.
            val visibleItemCount = layoutManager.itemCount
            val lastVisibleItemPosition =
                layoutManager.findLastVisibleItemPosition() + 1 // indexes by 0, so adjust

            // With 20 items, the last visible index 19 gives 20, so 20 <= 20 fires one request;
            // loading then blocks repeats from further scroll events.
            if (!loading && (visibleItemCount <= lastVisibleItemPosition)) {
                // The adapter's last coupon id is the cursor that tells the server where the next
                // page starts.
                requestCoupons(CouponsRequest(getUserId(), lastCouponId = (recyclerView.adapter as FeedRecyclerViewAdapter).getLastCouponId()), true)
                loading = true
            }
        }
    }
}

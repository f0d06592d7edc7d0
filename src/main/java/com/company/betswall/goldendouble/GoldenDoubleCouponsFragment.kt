/*
 * Loads the golden double coupon list from the server, shows it in a paged list with
 * pull-to-refresh, and decides whether to reveal it. A full load (first open or refresh) goes
 * through fetchCoupons to couponsListener and onCouponsResponse, which replaces the adapter.
 * Scrolling to the end requests the next page through refreshCouponsListener and updateCoupons,
 * which append to it. The root view starts hidden and is shown only when the coupons, the ad
 * consent state, an unexpired reward window or a finished rewarded video allow it. Like toggles
 * share selectedCoupon between the click handler, the request and onLikeResponse.
 */
package com.company.betswall.goldendouble

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import prefs.NotifyPrefs
import com.android.volley.Response
import com.android.volley.VolleyError
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.company.betswall.BetsWallApplication
import com.company.betswall.BetsWallHomeActivity
import com.company.betswall.ProfileActivity
import com.company.betswall.beans.response.BaseResponse
import com.company.betswall.beans.response.GetCouponsResponse
import com.company.betswall.beans.response.IsSubscribedToTopicResponse
import com.company.betswall.ui.base.BaseFragment
import listeners.CouponActionListener
import app.network.ApiEndpoint
import app.network.VolleyErrorHandler
import java.util.Calendar
import navigation.AdsManager
import navigation.AnalyticsScreen
import coil.Coil
import storage.AdConsent
import com.company.betswall.R
import adapters.FeedAdapter
import models.Coupon
import requests.CouponLikeParams
import r1.CouponListParams
import requests.TopicRequest as TopicParams
import app.ads.AdManager
import app.ads.BetsWallUtils
import app.ads.NetworkUtil
import app.ads.RequestFactory
import coil.request.ImageRequest
import z1.DialogUtils

/**
 * The base class must supply rootView before onCreateView reads it, along with the request queue
 * and the loading dialog.
 */
class GoldenDoubleCouponsFragment : BaseFragment() {


    private lateinit var recyclerView: RecyclerView
    private lateinit var gearView: LinearLayout
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Holds the coupon whose like request is in flight; onLikeResponse updates this object, so it
     * must be set before any like response arrives.
     */
    private lateinit var selectedCoupon: Coupon


    /**
     * Only successful responses are forwarded to onSubscriptionResponse; failures and null
     * responses are dropped here.
     */
    private val subscriptionListener: Response.Listener<IsSubscribedToTopicResponse> =
        Response.Listener { response ->
            response?.let {
                if (it.success) {
                    onSubscriptionResponse(it)
                }
            }
        }

    /**
     * Handles full loads (first open and pull-to-refresh), which rebuild the adapter from scratch.
     */
    private val couponsListener: Response.Listener<GetCouponsResponse> =
        Response.Listener { response ->
            onCouponsResponse(response)
        }


    /**
     * Handles next-page loads; the page is appended to the existing adapter instead of replacing
     * it.
     */
    private val refreshCouponsListener: Response.Listener<GetCouponsResponse> =
        Response.Listener { response ->
            response?.let { updateCoupons(it) }
        }


    /**
     * Requests the next page when the last item comes into view; the `loading` flag keeps it to
     * one request at a time.
     */
    private val scrollListener =
        object : RecyclerView.OnScrollListener() {

            // True while a page request is pending, or after an empty page, which stops further
            // paging until a response clears it.
            private var loading = false

            // This stays reachable from outside because the private property keeps the anonymous
            // object's type.
            fun setLoading(loading: Boolean) {
                this.loading = loading
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Despite the name, this is the total number of items in the adapter, not just the
                // visible ones.
                val visibleItemCount = layoutManager.itemCount
                val pastVisibleItem = layoutManager.findLastVisibleItemPosition() + 1
                // Example: 20 items with the last visible position at 19 gives 20 <= 20, so a
                // request for the next page starts.
                if (!loading && visibleItemCount <= pastVisibleItem) {
                    val userId = BaseFragment.getUserId2()
                    val couponAdapter = recyclerView.adapter as FeedAdapter
                    val lastCouponId = couponAdapter.getLastCouponId()
                    // The adapter's last coupon id is sent as the cursor, so the server returns
                    // coupons after it.
                    fetchCoupons(CouponListParams(userId, lastCouponId, null, null), true)
                    // Set after the request is queued so further scroll events don't start
                    // duplicate page requests.
                    loading = true
                }

            }
        }


    private val likeListener: Response.Listener<BaseResponse> = Response.Listener { response ->
        response?.let {
            onLikeResponse(response)
        }

    }

    /**
     * An empty or null page leaves paging locked (loading = true), so the end of the feed stops
     * triggering requests until a full reload resets the flag.
     */
    fun updateCoupons(response: GetCouponsResponse?) {
        response?.let {
            scrollListener.setLoading(it.coupons == null || it.coupons!!.isEmpty())
            if (it.coupons != null && !(it.coupons!!.isEmpty())) {
                (recyclerView.adapter as FeedAdapter).setHideWheel(true)
                scrollListener.setLoading(false)
            } else {
                scrollListener.setLoading(true)
                (recyclerView.adapter as FeedAdapter).setHideWheel(false)
            }
            (recyclerView.adapter as FeedAdapter).appendCoupons(it.coupons)
        }
    }

    val neutralClickListener: DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { dialog, which ->
            onLiveMatchesDialogClick(dialog, which)
        }

    val removeAdsClickListener: DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { dialog, which ->
            onRemoveAdsDialogClick(dialog, which)
        }

    val watchVideoClickListener: DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { dialog, which ->
            onWatchVideoClicked(dialog, which)
        }

    /**
     * The loading dialog stays up until the rewarded ad loads, displays or fails.
     */
    fun onWatchVideoClicked(dialog: DialogInterface?, which: Int) {
        showLoadingDialogIfActive()
        showRewardedAd()
    }


    /**
     * Event 4 opens the coupon owner's profile, except for user id "25". Event 1 toggles the like.
     * Any other event value is ignored.
     */
    fun onCouponClicked(coupon: Coupon, eventName: Int) {

        if (eventName == 4) {
            if (coupon.userId != "25") {
                val intent = Intent(activity, ProfileActivity::class.java)
                val bundle = Bundle()
                bundle.putString("userId", coupon.userId)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        } else if (eventName == 1) {
            selectedCoupon = coupon
            val params = CouponLikeParams(getUserId2(), coupon.couponId)
            // An empty likedUserId means the current user has not liked the coupon, so the toggle
            // adds a like; otherwise it removes one.
            val flag: Boolean = selectedCoupon.likedUserId.isNullOrEmpty()
            toggleCouponLike(params, flag)
        }
    }


    /**
     * "0" as the last coupon id restarts from the first page. isLoadMore is false, so the adapter
     * is replaced rather than appended to.
     */
    fun onRefresh() {
        val userId = BaseFragment.getUserId2()
        fetchCoupons(CouponListParams(userId, "0", null, null), false)
    }

    fun onSubscriptionResponse(response: IsSubscribedToTopicResponse?) {
        response?.let {
            // The activity is checked again because the response can arrive after the user has
            // left the screen.
            if (it.success && activity != null && !activity!!.isFinishing) {
                val activity = activity
                if (activity is BetsWallHomeActivity) {
                    activity.setSubscribedState(it.subscribed)
                }
            }
        }

    }

    /**
     * Updates the coupon locally instead of reloading it. Example: likeCount "4" with no
     * likedUserId becomes "5" with the current user id; with a likedUserId it becomes "3" and
     * likedUserId is cleared.
     */
    fun onLikeResponse(response: BaseResponse?) {
        var _likeCount: Int?
        response?.takeIf { it.success }?.let {

            if (selectedCoupon?.likeCount != null) {
                _likeCount = selectedCoupon.likeCount?.toInt()
            } else {
                _likeCount = null
            }


            if (selectedCoupon.likedUserId.isNullOrEmpty()) {
                selectedCoupon.likedUserId = BaseFragment.getUserId2()
                // A missing count is treated as 0, so the first like shows "1".
                selectedCoupon?.likeCount = ((_likeCount ?: 0) + 1).toString()

            } else {
                selectedCoupon.likedUserId = ""
                selectedCoupon?.likeCount = _likeCount?.minus(1).toString()
            }
            (recyclerView.adapter as FeedAdapter).notifyDataSetChanged()
        }
    }



    /**
     * Loads a rewarded ad and shows it as soon as it loads. Earning the reward reveals the hidden
     * list and records the reward time through AdManager.
     */
    private fun showRewardedAd() {
        val rewardedAd = MaxRewardedAd.getInstance("YOUR_AD_UNIT_ID", activity)
        rewardedAd.setListener(object : MaxRewardedAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                dismissLoadingDialog()
                rewardedAd.showAd()
            }

            override fun onAdDisplayed(ad: MaxAd) {
                dismissLoadingDialog()
            }

            override fun onAdHidden(ad: MaxAd) {
            }

            override fun onAdClicked(ad: MaxAd) {
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                dismissLoadingDialog()
                Toast.makeText(
                    activity,
                    R.string.an_error_occured_in_loading_video,
                    Toast.LENGTH_LONG
                ).show()
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                dismissLoadingDialog()
                Toast.makeText(
                    activity,
                    R.string.an_error_occured_in_loading_video,
                    Toast.LENGTH_LONG
                ).show()
            }

            override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                // This is the only path that reveals the list after the not-cancelable dialog from
                // onCouponsResponse.
                rootView.visibility = View.VISIBLE
                AdManager.setGoldenCouponsExpiration(context)
                AdManager.setLastAdShown(context, Calendar.getInstance().timeInMillis)
            }
        })
        // Every paid impression is passed to logAdRevenue.
        rewardedAd.setRevenueListener { ad: MaxAd -> logAdRevenue(ad) }
        rewardedAd.loadAd()
    }

    /**
     * Sends an "ad_impression" analytics event with the network, format, unit and revenue. The
     * currency is always sent as "USD".
     */
    private fun logAdRevenue(ad: MaxAd) {
        val revenue = ad.revenue
        val analyticsParams = Bundle()
        analyticsParams.putString("ad_platform", "appLovin")
        analyticsParams.putString("ad_source", ad.networkName)
        analyticsParams.putString("ad_format", ad.format.label)
        analyticsParams.putString("ad_unit_name", ad.adUnitId)
        analyticsParams.putDouble("value", revenue)
        analyticsParams.putString("currency", "USD")
        BetsWallApplication.getAnalytics().logEvent("ad_impression", analyticsParams)
    }

    /**
     * The cancel button of the golden coupon dialog goes to the live matches page; the list stays
     * hidden.
     */
    fun onLiveMatchesDialogClick(dialog: DialogInterface?, which: Int) {
        var bundle = Bundle()
        AdsManager.showPage(AnalyticsScreen.LIVE_MATCHES_PAGE, 0, true, bundle)

    }

    fun onRemoveAdsDialogClick(dialog: DialogInterface?, which: Int) {
        var bundle = Bundle()
        AdsManager.showPage(AnalyticsScreen.REMOVE_ADS, 0, true, bundle)

    }

    /**
     * A successful load first resets paging, the refresh spinner and the loading dialog, then
     * decides whether the list may be shown. A failed or null load resets the same state and shows
     * the server's error text.
     */
    fun onCouponsResponse(response: GetCouponsResponse?) {
        if (response != null && response.success) {
            scrollListener.setLoading(false)
            swipeRefreshLayout.isRefreshing = false
            dismissLoadingDialog()
            // Starts true and becomes false if any coupon has status "1". return@forEach only
            // skips to the next coupon, so the flag stays false once set.
            var isThereOpenCoupon = true
            response.coupons?.forEach { coupon ->
                if (coupon.status == "1") {
                    isThereOpenCoupon = false

                    return@forEach
                }
            }
            // The gear layout is shown only when no coupon has status "1".
            gearView.visibility = if (isThereOpenCoupon) View.VISIBLE else View.GONE
            // A new adapter drops any appended pages, so a full load always starts the list over.
            recyclerView.adapter =
                FeedAdapter(
                    recyclerView,
                    context,
                    response.coupons,
                    couponClickListener,
                    "GoldenDoubleCouponsFragment"
                )
            // With no status "1" coupon, the list is revealed at once and an interstitial may be
            // shown.
            if (isThereOpenCoupon) {
                rootView.visibility = View.VISIBLE
                if (activity != null) {
                    if (!activity!!.isFinishing) {
                        if (!activity!!.isDestroyed) {
                            // Each activity check guards against showing UI on a finishing or
                            // destroyed activity, since the response arrives asynchronously.
                            BetsWallUtils.showInterstitialIfAllowed(
                                activity,
                                true,
                                true
                            )
                        }
                    }
                }
            } else {
                if (activity != null) {
                    if (!activity!!.isFinishing) {
                        if (!activity!!.isDestroyed) {
                            val activity = activity!!
                            val adConsent = AdConsent(activity)
                            val consentGiven = adConsent.isConsentGiven
                            // Given ad consent reveals the list with no video required.
                            if (consentGiven) {
                                rootView.visibility = View.VISIBLE
                            } else {
                                // Without consent, the list is still shown while the golden coupon
                                // reward window from an earlier video has not expired.
                                val goldenCouponsExpired = AdManager.isGoldenCouponsExpired(activity)
                                if (!goldenCouponsExpired) {
                                    rootView.visibility = View.VISIBLE
                                } else {
                                    // The dialog cannot be dismissed without a choice. Only the
                                    // watch-video button can lead to the list being shown; the
                                    // other two navigate away.
                                    AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                                        .setTitle(R.string.info)
                                        .setMessage(R.string.golden_coupon_open_coupon_exist)
                                        .setIcon(R.drawable.ic_error_material_turkuaz)
                                        .setPositiveButton(
                                            R.string.golden_coupon_watch_the_video,
                                            watchVideoClickListener
                                        )
                                        .setNeutralButton(
                                            R.string.golden_coupon_cancel,
                                            neutralClickListener
                                        )
                                        .setNegativeButton(
                                            R.string.golden_coupon_remove_ads,
                                            removeAdsClickListener
                                        )
                                        .setCancelable(false)
                                        .show()
                                }
                            }
                        }
                    }
                }
            }
        } else {
            scrollListener.setLoading(false)
            swipeRefreshLayout.isRefreshing = false
            dismissLoadingDialog()
            if (activity != null) {
                if (!activity!!.isFinishing) {
                    if (!activity!!.isDestroyed) {
                        DialogUtils.showError(activity, response?.error?.description)
                    }
                }
            }
        }
    }


    /**
     * This casts the activity, so it assumes the fragment is hosted by BetsWallHomeActivity with
     * an action bar.
     */
    override fun onLayoutReady() {
        val homeActivity = activity as BetsWallHomeActivity
        val supportActionBar = homeActivity.supportActionBar
        supportActionBar!!.title = getString(R.string.golden_coupon)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_golden_double_coupons
    }

    override fun getFragmentTag(): String {
        return TAG
    }

    override fun getScreenName(): String {
        return TAG
    }

    override fun shouldTrackScreen(): Boolean {
        return true
    }

    /**
     * Returning true marks the back or up navigation as handled after navigating to screen 1.
     */
    override fun handleNavigateUp(): Boolean {
        AdsManager.getActivity()
        AdsManager.goBack(1, this)
        return true
    }

    /**
     * A page load (isLoadMore) shows no loading dialog and goes to the append listener. A full
     * load shows the dialog and goes to the replacing listener. Both share the same error handler.
     */
    fun fetchCoupons(params: CouponListParams, isLoadMore: Boolean) {
        if (!isLoadMore) {
            showLoadingDialogIfActive()
        }
        addToRequestQueue(
            RequestFactory.createRequest(
                params,
                ApiEndpoint.GET_GOLDEN_DOUBLE_COUPONS,
                GetCouponsResponse::class.java,
                if (isLoadMore) refreshCouponsListener else couponsListener,
                CouponsErrorListener(context)
            )
        )
    }

    /**
     * Must run before any coupon response arrives, since the listeners read recyclerView,
     * layoutManager and the scroll listener.
     */
    fun setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.golden_double_coupon_rw) as RecyclerView
        layoutManager = LinearLayoutManager(rootView.context)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Builds the screen, starts the first coupon load and the topic subscription check, and
     * returns the root view hidden.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val adsManager = AdsManager.getActivity()
        adsManager.inject(this)
        setPageType(AnalyticsScreen.GOLDEN_DOUBLE_COUPONS)
        // gearView must be set before onCouponsResponse toggles it.
        gearView =
            rootView.findViewById(R.id.layout_golden_double_coupon_inprog) as LinearLayout
        val gearImage =
            rootView.findViewById(R.id.image_golden_double_coupon_inprog) as ImageView
        Coil.imageLoader(gearImage.context)
            .enqueue(
                ImageRequest
                    .Builder(gearImage.context)
                    .data(R.drawable.large_gears)
                    .target(gearImage)
                    .build()
            )
        // Views are set up before fetchCoupons, because the responses touch recyclerView and
        // swipeRefreshLayout.
        setupRecyclerView()
        setupSwipeRefresh()
        fetchCoupons(CouponListParams(BaseFragment.getUserId2(), "0", null, null), false)
        // The topic name is "golden_double_coupons_" followed by the suffix from NotifyPrefs.
        val params =
            TopicParams(
                BaseFragment.getUserId2(),
                "golden_double_coupons_" + NotifyPrefs.getTopicSuffix()
            )
        checkSubscription(params)
        // The view stays hidden until onCouponsResponse or a rewarded video decides that it can be
        // shown.
        rootView.visibility = View.GONE
        return rootView
    }

    /**
     * Converts dp to pixels with the display density. Example: at density 2.0, 60 dp becomes 120
     * px and 30 dp becomes 60 px.
     */
    fun setupSwipeRefresh() {
        swipeRefreshLayout =
            rootView.findViewById(R.id.golden_double_coupon_swipe_refresh_layout) as SwipeRefreshLayout
        swipeRefreshLayout.setDistanceToTriggerSync((60 * BetsWallApplication.displayMetrics.density).toInt())
        swipeRefreshLayout.setProgressViewEndTarget(
            false,
            (60 * BetsWallApplication.displayMetrics.density).toInt()
        )
        swipeRefreshLayout.setProgressViewOffset(
            false,
            (30 * BetsWallApplication.displayMetrics.density).toInt(),
            (60 * BetsWallApplication.displayMetrics.density).toInt()
        )
        swipeRefreshLayout.setColorSchemeResources(
            R.color.lightGreenColor,
            R.color.lightGreenColor,
            R.color.primaryGreenColor,
            R.color.primaryGreenColor
        )
        swipeRefreshLayout.setOnRefreshListener { onRefresh() }
    }

    /**
     * No error listener is passed, so a failed check leaves the subscription state unchanged.
     */
    fun checkSubscription(params: TopicParams?) {
        addToRequestQueue(
            RequestFactory.createRequest(
                params,
                ApiEndpoint.IS_SUBSCRIBED_TO_TOPIC,
                IsSubscribedToTopicResponse::class.java,
                subscriptionListener,
                null
            )
        )
    }

    /**
     * Nothing is sent when there is no network, so the like state stays as it was. The `like` flag
     * picks the add or delete endpoint.
     */
    fun toggleCouponLike(params: CouponLikeParams?, like: Boolean) {
        if (NetworkUtil.isNetworkAvailable(requireContext())) {
            // The tapped coupon is captured here and restored in the response listener. That way
            // the response updates this coupon even if another like was tapped in the meantime.
            val coupon = selectedCoupon
            addToRequestQueue(
                RequestFactory.createRequest(
                    params,
                    if (like) ApiEndpoint.ADD_COUPON_LIKE else ApiEndpoint.DELETE_COUPON_LIKE,
                    BaseResponse::class.java,
                    Response.Listener<BaseResponse> { selectedCoupon = coupon; likeListener.onResponse(it) },
                    null
                )
            )
        }
    }

    val couponClickListener: CouponActionListener =
        CouponActionListener { coupon: Coupon, eventName: Int ->
            onCouponClicked(
                coupon,
                eventName
            )
        }


    /**
     * Resets the same three pieces of state as a successful load. Without this, a failed request
     * would leave paging locked, the spinner running and the dialog open.
     */
    inner class CouponsErrorListener(context: Context?) :
        VolleyErrorHandler(context) {
        override fun handleError(error: VolleyError?, status: Int, errorResponse: BaseResponse?) {
            super.handleError(error, status, errorResponse)
            scrollListener.setLoading(false)
            swipeRefreshLayout.isRefreshing = false
            dismissLoadingDialog()
        }
    }


    companion object {
        /**
         * Used as both the fragment tag and the analytics screen name.
         */
        val TAG = GoldenDoubleCouponsFragment::class.java.simpleName
        fun create(): GoldenDoubleCouponsFragment {
            return GoldenDoubleCouponsFragment()
        }
    }
}

package com.company.betswall;

import static com.company.betswall.ContactAndPushTest.dialogMessage;
import static com.company.betswall.ContactAndPushTest.openFromDrawer;
import static com.company.betswall.ContactAndPushTest.openHome;
import static com.company.betswall.ContactAndPushTest.settle;
import static com.company.betswall.ContactAndPushTest.signInNewUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.applovin.mediation.ads.MaxAdView;
import com.company.betswall.ui.BwCoinFragment;
import com.company.betswall.ui.LiveMatchesFragment;
import com.google.android.material.navigation.NavigationView;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.ads.AdManager;
import device.Device;
import app.ads.BetsWallUtils;
import storage.AdConsent;

/**
 * Coin packs, the remove-ads subscription and its checks, free and daily coins, the rewarded ad, the
 * premium status, banners and ad rows, interstitials, partner ads, the GIF ad, the ad start-up,
 * analytics and the event bus.
 */
public class CoinsAndAdsTest extends AppTest {
	private static final String REMOVE_ADS = "betswall_remove_ads_subscription";
	private static final long DAY = 24L * 60 * 60 * 1000;

	/** A store in which the user has bought one product (only a test may make the store answer paid). */
	private static PlayStore paid(String productType, String productId, String purchaseToken) {
		return new PlayStore() {
			@Override
			public int purchaseFlowResult(ProductDetails productDetails) {
				return BillingClient.BillingResponseCode.OK;
			}

			@Override
			public List<Purchase> ownedPurchases(String type) {
				if (!type.equals(productType)) {
					return Collections.emptyList();
				}
				try {
					return Collections.singletonList(new Purchase(
							"{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + purchaseToken + "\"}", "signature"));
				} catch (JSONException e) {
					throw new AssertionError(e);
				}
			}
		};
	}

	/** The phone has the Play Store, through which the app sells. */
	@Before
	public void playStoreInstalled() {
		Device.installPlayStore();
	}

	@After
	public void unpaidStoreAndNewProcess() {
		PlayStore.set(null);
		BetsWallApplication.paused = false;
		BetsWallApplication.initialized = false;
	}

	private static RecyclerView laidOut(RecyclerView list, int rows) {
		await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		return list;
	}

	/** A coin pack bought in the store adds its coins on the service, and Home says so once it is consumed. */
	@Test
	public void boughtCoinPackAddsItsCoins() {
		String userId = signInNewUser("324");
		BetsWallHomeActivity home = openHome();
		long before = server().account(userId).coins;
		server().recordPurchase("coin-token-1", "first_group_bw_coin", 0);
		PlayStore.set(paid(BillingClient.ProductType.INAPP, "first_group_bw_coin", "coin-token-1"));

		View page = openFromDrawer(home, R.id.buyBwCoin);
		// Largest pack first: the smallest, 1,200,000 hundredths, is the last row.
		laidOut(page.findViewById(R.id.buy_bw_coin_recycler_view), 5).findViewHolderForAdapterPosition(4).itemView.performClick();

		await(() -> server().account(userId).coins == before + 1_200_000);
		await(() -> dialogShowing());
		assertEquals(app().getString(R.string.purchased_coins_added_message, "12000.00"), dialogMessage());
		assertEquals(String.valueOf(before + 1_200_000), BetsWallApplication.coinStore.getCoinAmount());
	}

	/** Coin packs and the subscription go through the Play Store: without it the drawer offers neither coins nor the subscription. */
	@Test
	public void purchasesAreOfferedOnlyWithThePlayStore() {
		signInNewUser("324");
		NavigationView drawer = openHome().findViewById(R.id.navigation_drawer);
		assertTrue(drawer.getMenu().findItem(R.id.buyBwCoin).isVisible());
		assertTrue(drawer.getMenu().findItem(R.id.removeAds).isVisible());

		shadowOf(app().getPackageManager()).deletePackage("com.android.vending");
		drawer = openHome().findViewById(R.id.navigation_drawer);
		assertFalse(drawer.getMenu().findItem(R.id.buyBwCoin).isVisible());
		assertFalse(drawer.getMenu().findItem(R.id.removeAds).isVisible());
	}

	/** The store answers unpaid, so a tapped pack adds nothing. */
	@Test
	public void unpaidPurchaseAddsNoCoins() {
		String userId = signInNewUser("324");
		BetsWallHomeActivity home = openHome();
		long before = server().account(userId).coins;

		View page = openFromDrawer(home, R.id.buyBwCoin);
		laidOut(page.findViewById(R.id.buy_bw_coin_recycler_view), 5).findViewHolderForAdapterPosition(0).itemView.performClick();
		settle();

		assertEquals(before, server().account(userId).coins);
		assertFalse(dialogShowing());
	}

	/** A purchase that the store's server never confirmed adds nothing, and is not consumed. */
	@Test
	public void unconfirmedPurchaseAddsNoCoins() {
		String userId = signInNewUser("324");
		BetsWallHomeActivity home = openHome();
		long before = server().account(userId).coins;
		PlayStore.set(paid(BillingClient.ProductType.INAPP, "fifth_group_bw_coin", "forged-token"));

		View page = openFromDrawer(home, R.id.buyBwCoin);
		laidOut(page.findViewById(R.id.buy_bw_coin_recycler_view), 5).findViewHolderForAdapterPosition(0).itemView.performClick();
		settle();
		settle();

		assertEquals(before, server().account(userId).coins);
		assertFalse(dialogShowing());
	}

	/** The bought subscription is confirmed by the service, which stores its expiry: ads are off. */
	@Test
	public void boughtSubscriptionRemovesAds() {
		String userId = signInNewUser("324");
		BetsWallHomeActivity home = openHome();
		long expiry = System.currentTimeMillis() + 30 * DAY;
		server().recordPurchase("sub-token-1", REMOVE_ADS, expiry);
		PlayStore.set(paid(BillingClient.ProductType.SUBS, REMOVE_ADS, "sub-token-1"));

		View page = openFromDrawer(home, R.id.removeAds);
		assertEquals(app().getString(R.string.remove_ads_button_title, "$1.99"), text(page, R.id.remove_ad_button));
		page.findViewById(R.id.remove_ad_button).performClick();

		await(() -> new AdConsent(app()).isAdFree());
		assertEquals(app().getString(R.string.subscription_message), dialogMessage());
		assertEquals(expiry, server().account(userId).premiumUntil);
	}

	/** Restoring finds the subscription the user owns and turns ads off. */
	@Test
	public void restoredSubscriptionRemovesAds() {
		signInNewUser("324");
		BetsWallHomeActivity home = openHome();
		server().recordPurchase("sub-token-2", REMOVE_ADS, System.currentTimeMillis() + 30 * DAY);
		PlayStore.set(paid(BillingClient.ProductType.SUBS, REMOVE_ADS, "sub-token-2"));

		View page = openFromDrawer(home, R.id.removeAds);
		page.findViewById(R.id.restore_purchase_button).performClick();

		await(() -> new AdConsent(app()).isAdFree());
	}

	/** At start-up the owned subscription is checked with the service and keeps ads off. */
	@Test
	public void startUpCheckKeepsTheOwnedSubscription() {
		// The app has just started: its billing check answers on the first turn of the main thread.
		server().recordPurchase("sub-token-3", REMOVE_ADS, System.currentTimeMillis() + 30 * DAY);
		PlayStore.set(paid(BillingClient.ProductType.SUBS, REMOVE_ADS, "sub-token-3"));

		await(() -> new AdConsent(app()).isAdFree());
		assertFalse(BetsWallApplication.subscriptionStore.shouldCheckSubscription());
	}

	/** A subscription that the store no longer holds ends the ad-free time at start-up. */
	@Test
	public void startUpCheckEndsAnEndedSubscription() {
		AdConsent adConsent = new AdConsent(app());
		adConsent.setSubscriptionExpiry(System.currentTimeMillis() + DAY);

		await(() -> !adConsent.shouldCheckSubscription());
		assertFalse(adConsent.isAdFree());
	}

	/** No rewarded video loads here, so the video card says it could not be loaded, and no coins come. */
	@Test
	public void freeCoinVideoThatDoesNotLoadSaysSo() {
		String userId = signInNewUser("324");
		BetsWallHomeActivity home = openHome();
		long before = server().account(userId).coins;

		View page = openFromDrawer(home, R.id.freeBwCoin);
		assertTrue(home.getCurrentFragment() instanceof BwCoinFragment);
		page.findViewById(R.id.get_bw_coin_video_layout).performClick();
		settle();

		assertEquals(app().getString(R.string.an_error_occured_in_loading_video), ShadowToast.getTextOfLatestToast());
		assertFalse(dialogShowing());
		assertEquals(before, server().account(userId).coins);
	}

	/** Home's first start in a process collects the daily coins; the balance is the service's. */
	@Test
	public void dailyCoinsAreCollectedOnce() {
		String userId = signInNewUser("324");
		long before = server().account(userId).coins;
		openHome();
		await(() -> BetsWallApplication.initialized);

		assertEquals(before + 100_000, server().account(userId).coins);
		assertEquals(String.valueOf(before + 100_000), BetsWallApplication.coinStore.getCoinAmount());
		openHome();
		assertEquals(before + 100_000, server().account(userId).coins);
	}

	/** A user the service knows as premium (bought on another phone) sees no banner. */
	@Test
	public void premiumOnTheServiceHidesBanners() {
		signInNewUser("324");
		server().recordPurchase("sub-token-4", REMOVE_ADS, System.currentTimeMillis() + 30 * DAY);
		app().checkAdSubscription("sub-token-4");
		await(() -> new AdConsent(app()).isAdFree());
		// this phone has no subscription of its own
		BetsWallApplication.subscriptionStore.setSubscriptionExpiry(0);

		BetsWallHomeActivity home = openHome();
		await(() -> BetsWallApplication.paused);
		openFromDrawer(home, R.id.contact);

		assertEquals(View.GONE, home.findViewById(R.id.adViewRoot).getVisibility());
	}

	/** A page's banner is the ad view in its container; none fills, so it stays empty. */
	@Test
	public void bannerPlaceholderStaysEmptyWithoutFill() {
		signInNewUser("324");
		BetsWallHomeActivity home = openHome();
		openFromDrawer(home, R.id.contact);

		ViewGroup adViewRoot = home.findViewById(R.id.adViewRoot);
		assertEquals(View.VISIBLE, adViewRoot.getVisibility());
		assertEquals(1, adViewRoot.getChildCount());
		MaxAdView banner = (MaxAdView) adViewRoot.getChildAt(0);
		assertEquals(0, banner.getChildCount());
	}

	/** The live list's ad row holds the MREC, which gets no fill and stays an empty box. */
	@Test
	public void liveListAdRowStaysEmptyWithoutFill() {
		signInNewUser("324");
		LiveMatchesFragment live = (LiveMatchesFragment) openHome().getCurrentFragment();
		await(() -> live.adapter != null && live.adapter.getCount() > 3);
		assertEquals(14, live.adapter.getItemViewType(3));

		await(() -> find(live.matchListView, MaxAdView.class) != null);
		MaxAdView mrec = find(live.matchListView, MaxAdView.class);
		assertEquals(0, mrec.getChildCount());
	}

	private static <V extends View> V find(View view, Class<V> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				V found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The interstitial waits the frequency cap; without fill nothing shows and no show time is kept. */
	@Test
	public void interstitialKeepsItsFrequencyCap() {
		signInNewUser("324");
		BetsWallHomeActivity home = openHome();
		AdManager.setLastAdShown(home, System.currentTimeMillis() - 60_000);
		assertFalse(BetsWallUtils.showInterstitialIfAllowed(home, true, false));

		AdManager.setLastAdShown(home, System.currentTimeMillis() - (AdManager.adFrequency + 1) * 60_000L);
		long shown = AdManager.getLastAdShown(home);
		int retries = BetsWallUtils.getRetryCount();
		assertTrue(BetsWallUtils.showInterstitialIfAllowed(home, true, false));
		settle();
		assertEquals(retries + 1, BetsWallUtils.getRetryCount());
		assertEquals(shown, AdManager.getLastAdShown(home));
	}

	/** With the ads removed no interstitial is even asked for. */
	@Test
	public void adFreeUserGetsNoInterstitial() {
		signInNewUser("324");
		BetsWallHomeActivity home = openHome();
		BetsWallApplication.subscriptionStore.setSubscriptionExpiry(System.currentTimeMillis() + DAY);

		assertFalse(BetsWallUtils.showInterstitialIfAllowed(home, false, false));
	}

	/** With the ad SDK started with the app, Home preloads the interstitial, unless the ads are removed. */
	@Test
	public void homePreloadsTheInterstitialUnlessAdFree() {
		signInNewUser("324");
		// a new process: no interstitial yet
		BetsWallUtils.appLovinAd = null;
		BetsWallApplication.subscriptionStore.setSubscriptionExpiry(System.currentTimeMillis() + DAY);
		openHome();
		assertNull(BetsWallUtils.getAppLovinAd());

		BetsWallApplication.subscriptionStore.setSubscriptionExpiry(0);
		BetsWallHomeActivity home = openHome();
		assertEquals(home, BetsWallUtils.getAppLovinAd().getActivity());
	}

	/** A Ghanaian user sees the partner's image on the banko coupons; a tap opens its link and logs the click. */
	@Test
	public void partnerAdShowsByCountryAndLogsItsClick() {
		signInNewUser("300");
		BetsWallHomeActivity home = openHome();
		// the remote settings turn the partner ads on
		AdManager.setStaticAdAvailable(home, true);
		ViewGroup slot = (ViewGroup) View.inflate(home, R.layout.layout_ad_large, null);
		AdManager.showAd(slot, home, "BankoCouponsFragment", 2);

		View partner = slot.getChildAt(0);
		assertFalse(partner instanceof MaxAdView);
		partner.performClick();
		Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertTrue(AdManager.isStaticAdClicked(home, "betwayClicked_Ghana_1"));
		assertTrue(logged("event betwayClicked_Ghana"));

		// clicked once, the slot falls back to the ad network
		ViewGroup next = (ViewGroup) View.inflate(home, R.layout.layout_ad_large, null);
		AdManager.showAd(next, home, "BankoCouponsFragment", 2);
		assertTrue(next.getChildAt(0) instanceof MaxAdView);
	}

	/** A purchase that the store fails (not cancelled) is reported as not purchasable. */
	@Test
	public void failedPurchaseSaysItCannotBeBought() {
		signInNewUser("324");
		BetsWallHomeActivity home = openHome();
		PlayStore.set(new PlayStore() {
			@Override
			public int purchaseFlowResult(ProductDetails productDetails) {
				return BillingClient.BillingResponseCode.BILLING_UNAVAILABLE;
			}

			@Override
			public List<Purchase> ownedPurchases(String productType) {
				return Collections.emptyList();
			}
		});

		View page = openFromDrawer(home, R.id.removeAds);
		page.findViewById(R.id.remove_ad_button).performClick();
		settle();

		assertEquals(app().getString(R.string.cant_be_purchased), dialogMessage());
		assertFalse(new AdConsent(app()).isAdFree());
	}

	/** A page that is shown logs its screen view to analytics. */
	@Test
	public void shownPageLogsItsScreenView() {
		signInNewUser("324");
		openFromDrawer(openHome(), R.id.contact);

		assertTrue(logged("event screen_view Bundle[{screen_name=Contact Fragment}]"));
	}

	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
			if (item.msg.startsWith(text)) {
				return true;
			}
		}
		return false;
	}

	/** The full-screen GIF ad opens its link, logs its event and marks itself clicked. */
	@Test
	public void gifAdOpensItsLinkAndLogsItsEvent() {
		Intent intent = new Intent(app(), GifAdActivity.class)
				.putExtra("url", "https://partner.example/landing").putExtra("event", "1winClicked");
		GifAdActivity ad = Robolectric.buildActivity(GifAdActivity.class, intent).setup().get();

		ad.findViewById(R.id.gif_ad_image_view).performClick();

		Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("https://partner.example/landing", link.getDataString());
		assertTrue(logged("event 1winClicked"));
		assertTrue(AdManager.isStaticAdClicked(ad, "oneWinFullScreen_"));
		assertTrue(ad.isFinishing());
	}

	/** The need-coins event that the coupon screen sends opens the free-coins page on Home. */
	@Test
	public void needCoinsEventOpensTheCoinPage() {
		signInNewUser("324");
		BetsWallHomeActivity home = openHome();
		Bundle event = new Bundle();
		event.putString("arg_result", "need_bw_coin");
		EventBus.getDefault().post(event);
		settle();

		assertTrue(home.getCurrentFragment() instanceof BwCoinFragment);
	}

	private static boolean dialogShowing() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing();
	}
}

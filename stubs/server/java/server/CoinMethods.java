/*
 * Part of the stand-in for the app's web service (see ApiServer): coins.
 */
package server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;

/**
 * Coins are counted in hundredths. A user gets the daily coins once a calendar day, a small
 * package for each rewarded video (a few a day), and the coins of a store purchase once the store
 * has confirmed that purchase (ApiServer.recordPurchase) and only once per purchase.
 */
final class CoinMethods {
	private final Store store;

	CoinMethods(Store store) {
		this.store = store;
	}

	void register(Map<String, ApiServer.Method> methods) {
		methods.put("updateuserbwcoinsforday", this::daily);
		methods.put("updateaddbwcoinpackageforuser", this::rewardPackage);
		methods.put("updateadduserbwcoinv2", this::purchase);
	}

	private JsonObject balance(Store.User user, long added) {
		JsonObject reply = Views.ok();
		reply.addProperty("userId", user.id);
		reply.addProperty("coinAmount", String.valueOf(user.coins));
		// the app shows the added amount as it comes, in a sentence: as coins, not hundredths
		reply.addProperty("coinAmountAdded", Store.coins(added));
		return reply;
	}

	private void add(Store.User user, long amount) {
		user.coins += amount;
		store.notice(user.id, null, "12", user.id, Store.coins(amount), null);
	}

	/** The daily coins, once a calendar day; the balance either way. */
	JsonObject daily(Req req) {
		Store.User user = store.requireUser(req);
		LocalDate today = store.day(store.now());
		long added = 0;
		if (!today.equals(user.lastDailyGrant)) {
			user.lastDailyGrant = today;
			added = Long.parseLong(store.cfg("dailyCoins"));
			add(user, added);
		}
		return balance(user, added);
	}

	/** A rewarded video's coin package, a limited number a day. */
	JsonObject rewardPackage(Req req) {
		Store.User user = store.requireUser(req);
		String packageId = req.str("packageId", "package", "id");
		JsonObject packages = store.config.getAsJsonObject("rewardPackages");
		if (packageId == null || !packages.has(packageId)) {
			throw ApiException.refuse("UNKNOWN_PACKAGE", "This coin package is not offered.");
		}
		LocalDate today = store.day(store.now());
		if (!today.equals(user.rewardDay)) {
			user.rewardDay = today;
			user.rewardsToday = 0;
		}
		if (user.rewardsToday >= store.config.get("rewardPackagesPerDay").getAsInt()) {
			throw ApiException.refuse("DAILY_LIMIT", "You have collected all of today's free coins. Come back tomorrow.");
		}
		user.rewardsToday++;
		long amount = packages.get(packageId).getAsLong();
		add(user, amount);
		return balance(user, amount);
	}

	/**
	 * The coins of a coin pack bought in the store: the purchase must be one the store confirmed,
	 * of that pack, not yet used; the amount is the pack's.
	 */
	JsonObject purchase(Req req) {
		Store.User user = store.requireUser(req);
		String product = req.str("coinSetName", "productId", "sku");
		String token = req.str("purchaseToken", "token");
		JsonObject products = store.config.getAsJsonObject("coinProducts");
		if (product == null || !products.has(product)) {
			throw ApiException.refuse("UNKNOWN_PRODUCT", "This coin pack is not offered.");
		}
		Store.Purchase purchase = token == null ? null : store.purchases.get(token);
		if (purchase == null || !product.equals(purchase.productId)) {
			throw ApiException.refuse("UNKNOWN_PURCHASE", "This purchase could not be confirmed.");
		}
		if (purchase.redeemedBy != null) {
			throw ApiException.refuse("PURCHASE_USED", "The coins of this purchase were already added.");
		}
		long amount = products.get(product).getAsLong();
		String sent = req.str("coinAmount", "amount");
		if (sent != null && !sent.equals(String.valueOf(amount))) {
			throw ApiException.refuse("WRONG_AMOUNT", "The amount does not match this coin pack.");
		}
		purchase.redeemedBy = user.id;
		add(user, amount);
		return balance(user, amount);
	}
}

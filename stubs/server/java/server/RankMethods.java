/*
 * Part of the stand-in for the app's web service (see ApiServer): tipster rankings worked out from
 * coupon results.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tipsters ranked by the return on their stakes over a period (see Store.ranking), as the best
 * tipsters page (by 24 hours, 7 days, 30 days) and the ranking lists (world, country, followed
 * users) read them, 20 rows a page.
 */
final class RankMethods {
	static final int PAGE = 20;

	private final Store store;
	private final Views views;

	RankMethods(Store store) {
		this.store = store;
		this.views = new Views(store);
	}

	void register(Map<String, ApiServer.Method> methods) {
		methods.put("getranks", this::ranks);
		methods.put("getranksbytype", this::ranksByType);
		methods.put("getranksbybwpoint", this::ranksByPoint);
	}

	JsonObject rank(Store.Rank r) {
		String position = String.valueOf(r.position);
		return Views.object("id", position, "rankId", position, "ranking", position, "rank", position,
				"userId", r.user.id, "userName", r.user.userName, "point", r.point(),
				"team", views.teamImage(r.user.teamId), "country", views.countryImage(r.user.countryId),
				"couponCount", String.valueOf(r.coupons));
	}

	/** The rows from a rank on (1 for the first page). */
	private List<JsonObject> from(List<Store.Rank> ranking, int first) {
		List<JsonObject> list = new ArrayList<>();
		for (Store.Rank r : ranking) {
			if (r.position >= first && list.size() < PAGE) {
				list.add(rank(r));
			}
		}
		return list;
	}

	/** Best tipsters of a period (DAY, WEEK, MONTH), from rank page on, with the caller's own rank. */
	JsonObject ranks(Req req) {
		Store.User user = store.optionalUser(req);
		List<Store.Rank> ranking = store.ranking(store.periodStart(req.str("period", "rankPeriod", "type")), u -> true);
		JsonObject reply = Views.list("ranks", from(ranking, Math.max(1, req.num(1, "page", "startRank", "from"))));
		reply.addProperty("userRankNo", "-");
		reply.addProperty("userPoint", "0.00");
		for (Store.Rank r : ranking) {
			if (user != null && r.user == user) {
				reply.addProperty("userRankNo", String.valueOf(r.position));
				reply.addProperty("userPoint", r.point());
			}
		}
		return reply;
	}

	/**
	 * listType 0 the world, 2 the caller's country, 1 the users the caller follows (and the caller);
	 * processTimeType 1 today, 2 week, 3 month, 4 year; after the row startIndex ("0" first).
	 */
	JsonObject ranksByType(Req req) {
		Store.User user = store.optionalUser(req);
		String listType = req.str("listType");
		String period = req.str("processTimeType", "period");
		int after = req.num(0, "startIndex", "lastId", "fromId");
		List<Store.Rank> ranking = store.ranking(store.periodStart(period), u -> {
			if ("2".equals(listType)) {
				return user != null && user.countryId != null && user.countryId.equals(u.countryId);
			}
			if ("1".equals(listType)) {
				Set<String> followed = user == null ? Set.of() : store.following(user.id);
				return user != null && (u == user || followed.contains(u.id));
			}
			return true;
		});
		JsonObject ranks = Views.object("ranks", Views.array(from(ranking, after + 1)));
		JsonObject reply = Views.ok();
		String key = "2".equals(period) ? "ranksWeek" : "3".equals(period) ? "ranksMonth" : "4".equals(period) ? "ranksYear" : "ranksToday";
		reply.add(key, ranks);
		return reply;
	}

	/** The last 24 hours' ranking after the row fromId ("0" first). */
	JsonObject ranksByPoint(Req req) {
		store.optionalUser(req);
		List<Store.Rank> ranking = store.ranking(store.periodStart("DAY"), u -> true);
		JsonObject reply = Views.ok();
		reply.add("ranksToday", Views.object("ranks", Views.array(from(ranking, req.num(0, "fromId", "lastRankId", "lastId") + 1))));
		return reply;
	}
}

/*
 * Part of the stand-in for the app's web service (see ApiServer): the coupon feeds and coupons.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Playing a coupon (checked against the matches' odds, the match limit and the user's coins),
 * sharing, likes and comments, the feeds of the home screen, and the app account's coupons of the
 * day (banko, golden double and risk coupons), which it makes from each day's odds.
 */
final class CouponMethods {
	static final int PAGE = 10;
	static final double BOMB = 10;
	static final long SYSTEM_STAKE = 10_000;

	private final Store store;
	private final Views views;
	/** The app account's coupons, per day and kind (banko, golden, risk). */
	private final Map<String, Long> systemCoupons = new HashMap<>();

	CouponMethods(Store store) {
		this.store = store;
		this.views = new Views(store);
	}

	void register(Map<String, ApiServer.Method> methods) {
		methods.put("addcoupon", this::addCoupon);
		methods.put("sharecoupon", this::shareCoupon);
		methods.put("getcoupons", this::getCoupons);
		methods.put("getusercoupons", this::getUserCoupons);
		methods.put("getcouponbyid", this::getCouponById);
		methods.put("getcouponcomments", this::getComments);
		methods.put("addcouponcomments", this::addComment);
		methods.put("addcouponlike", this::addLike);
		methods.put("deletecouponlike", this::deleteLike);
		methods.put("getmostplayedcoupons", req -> mostPlayed(req, false));
		methods.put("getmostplayedbombcoupons", req -> mostPlayed(req, true));
		methods.put("getriskcoupons", req -> systemFeed(req, "risk"));
		methods.put("getbankocoupons", req -> systemFeed(req, "banko"));
		methods.put("getgoldendoublecoupons", req -> systemFeed(req, "golden"));
		methods.put("getcouponsonematchtowon", this::oneMatchToWin);
		methods.put("getcouponsonematchtowonbyodd", this::oneMatchToWin);
		methods.put("getbankocouponlines", this::bankoLines);
		methods.put("getmostplayedodds_v2", req -> mostPlayedOdds(req, null));
		methods.put("getmostplayeddrawodds", req -> mostPlayedOdds(req, "draw"));
		methods.put("getmostplayedcorrectscoreodds", req -> mostPlayedOdds(req, "6"));
	}

	// ---- playing and sharing

	/** The request's BetRequest: its params, or the body itself when it has none. */
	private static JsonObject params(Req req) {
		JsonObject params = Req.obj(req.body, "params", "param", "parameters");
		return params == null ? req.body : params;
	}

	JsonObject addCoupon(Req req) {
		Store.User user = store.requireUser(req);
		JsonObject params = params(req);
		JsonObject coupon = Req.obj(req.body, "coupon");
		JsonArray picks = Req.arr(params, "selections", "bets", "betDetails");
		if (picks == null) {
			picks = Req.arr(coupon, "selections", "bets", "betDetails", "matches");
		}
		if (picks == null) {
			picks = Req.arr(req.body, "selections", "bets", "betDetails");
		}
		if (picks == null) {
			throw ApiException.refuse("EMPTY_COUPON", "Your coupon has no matches.");
		}
		int limit = store.config.get("maxMatchesPerCoupon").getAsInt();
		if (picks.size() > limit) {
			throw ApiException.refuse("MATCH_LIMIT", "A coupon can hold at most " + limit + " matches.");
		}
		List<Store.Sel> selections = new ArrayList<>();
		for (JsonElement e : picks) {
			if (!e.isJsonObject()) {
				continue;
			}
			Store.Sel sel = pick(e.getAsJsonObject());
			for (Store.Sel other : selections) {
				if (other.gameId.equals(sel.gameId)) {
					throw ApiException.refuse("SAME_MATCH", "A coupon can hold only one bet on a match.");
				}
			}
			selections.add(sel);
		}
		if (selections.isEmpty()) {
			throw ApiException.refuse("EMPTY_COUPON", "Your coupon has no matches.");
		}
		long stake = stake(Req.str(params, "stake", "amount", "couponValue"));
		if (stake < Long.parseLong(store.cfg("minStake"))) {
			throw ApiException.refuse("INVALID_STAKE", "The stake is at least " + Store.coins(Long.parseLong(store.cfg("minStake"))) + ".");
		}
		if (stake > user.coins) {
			throw ApiException.refuse("UN_SUFFICIENT_BALANCE", "You don't have enough coins for this stake.");
		}
		Store.Post p = new Store.Post();
		p.id = store.nextPostId();
		p.userId = user.id;
		p.createdAt = store.now();
		p.message = text(Req.str(params, "comment", "message"), 500);
		p.stake = stake;
		p.selections.addAll(selections);
		p.totalOdds = Store.total(selections);
		p.couponHash = Store.hash(selections);
		store.posts.put(p.id, p);
		user.coins -= stake;
		JsonObject reply = Views.ok();
		reply.addProperty("userId", user.id);
		reply.addProperty("coinAmount", String.valueOf(user.coins));
		reply.addProperty("couponId", String.valueOf(p.id));
		return reply;
	}

	/**
	 * One played selection: its match, and the outcome by odd id (or by market and name, or else by
	 * its price when only one outcome has it), at the odd offered now. A match that is over, an
	 * outcome no longer offered or an odd that has moved is a changed bet.
	 */
	private Store.Sel pick(JsonObject json) {
		String gameId = Req.str(json, "matchId", "eventId", "gameId", "id");
		Game g = gameId == null ? null : store.games.get(gameId);
		if (g == null) {
			throw changed();
		}
		Game.State s = g.at(store.now());
		List<Odds.Market> markets = Odds.current(g, s);
		String sent = Req.str(json, "odds", "odd", "value", "oddValue", "rate");
		Odds.Outcome outcome = null;
		for (Map.Entry<String, JsonElement> e : json.entrySet()) {
			if (outcome == null && e.getValue().isJsonPrimitive()) {
				outcome = Odds.find(markets, e.getValue().getAsString());
			}
		}
		if (outcome == null) {
			String code = marketCode(Req.str(json, "betType", "type", "marketCode"), Req.str(json, "market", "marketName", "title"));
			for (String key : new String[] {"rateName", "outcome", "selectionName", "oddName", "selection", "name", "localizedName"}) {
				String value = Req.str(json, key);
				if (value != null && outcome == null) {
					outcome = Odds.findByName(markets, code, value);
				}
			}
		}
		if (outcome == null && sent != null) {
			for (Odds.Market m : markets) {
				for (Odds.Outcome o : m.outcomes) {
					if (o.value.equals(sent.replace(',', '.'))) {
						if (outcome != null) {
							throw changed();
						}
						outcome = o;
					}
				}
			}
		}
		if (outcome == null || outcome.closed) {
			throw changed();
		}
		if (sent != null) {
			try {
				if (Math.abs(Double.parseDouble(sent.replace(',', '.')) - Double.parseDouble(outcome.value)) > 0.005) {
					throw changed();
				}
			} catch (NumberFormatException e) {
				throw changed();
			}
		}
		return store.selection(g, outcome, s.live());
	}

	private static String marketCode(String code, String title) {
		if (code != null && code.matches("[1-8]")) {
			return code;
		}
		if (title != null) {
			for (String c : new String[] {"1", "2", "3", "4", "5", "6", "7", "8"}) {
				if (Odds.title(c).equalsIgnoreCase(title)) {
					return c;
				}
			}
		}
		return null;
	}

	private static ApiException changed() {
		return ApiException.refuse("CHANGED_BET", "A bet of your coupon has changed or closed. Please check your coupon.");
	}

	/** A stake in hundredths of a coin; 0 when it can't be read. */
	private static long stake(String text) {
		if (text == null) {
			return 0;
		}
		try {
			return Math.round(Double.parseDouble(text.replace(',', '.')));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String text(String value, int max) {
		if (value == null) {
			return "";
		}
		return value.length() > max ? value.substring(0, max) : value;
	}

	/** Shares a coupon on the caller's wall, with a message; its owner is told. */
	JsonObject shareCoupon(Req req) {
		Store.User user = store.requireUser(req);
		JsonObject params = params(req);
		JsonObject coupon = Req.obj(req.body, "coupon");
		long id = parseId(Req.str(params, "couponId"));
		if (id == 0) {
			id = parseId(Req.str(coupon, "couponId", "id"));
		}
		Store.Post original = store.posts.get(id);
		if (original != null && original.share) {
			original = store.posts.get(original.sharedId);
		}
		if (original == null) {
			throw ApiException.refuse("COUPON_NOT_FOUND", "This coupon does not exist any more.");
		}
		for (Store.Post p : store.posts.values()) {
			if (p.share && p.sharedId == original.id && p.userId.equals(user.id)) {
				throw ApiException.refuse("ALREADY_SHARED", "You have already shared this coupon.");
			}
		}
		Store.Post share = new Store.Post();
		share.id = store.nextPostId();
		share.userId = user.id;
		share.createdAt = store.now();
		share.share = true;
		share.sharedId = original.id;
		share.message = text(Req.str(params, "comment", "message"), 500);
		store.posts.put(share.id, share);
		store.notice(original.userId, user.id, "5", String.valueOf(share.id), user.userName, user.userName);
		JsonObject reply = Views.ok();
		reply.addProperty("userId", user.id);
		reply.addProperty("coinAmount", String.valueOf(user.coins));
		reply.addProperty("couponId", String.valueOf(share.id));
		return reply;
	}

	private static long parseId(String text) {
		try {
			return text == null ? 0 : Long.parseLong(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---- likes and comments

	private Store.Post post(Req req) {
		Store.Post p = store.posts.get(req.id("couponId", "id", "postId"));
		if (p == null) {
			throw ApiException.refuse("COUPON_NOT_FOUND", "This coupon does not exist any more.");
		}
		return p;
	}

	JsonObject addLike(Req req) {
		Store.User user = store.requireUser(req);
		Store.Post p = post(req);
		if (p.likes.add(user.id)) {
			store.notice(p.userId, user.id, "4", String.valueOf(p.id), user.userName, null);
		}
		return likes(p);
	}

	JsonObject deleteLike(Req req) {
		Store.User user = store.requireUser(req);
		Store.Post p = post(req);
		p.likes.remove(user.id);
		return likes(p);
	}

	private static JsonObject likes(Store.Post p) {
		JsonObject reply = Views.ok();
		reply.addProperty("likeCount", String.valueOf(p.likes.size()));
		return reply;
	}

	/** Comments newest first, 20 a page; lastId (when not "0") asks for those up to that id. */
	JsonObject getComments(Req req) {
		store.optionalUser(req);
		Store.Post p = post(req);
		long lastId = req.id("lastCommentId", "lastId", "commentId", "lastKnownId");
		List<JsonObject> list = new ArrayList<>();
		for (int i = p.comments.size() - 1; i >= 0 && list.size() < 20; i--) {
			Store.Comment c = p.comments.get(i);
			if (lastId <= 0 || c.id <= lastId) {
				list.add(views.comment(c));
			}
		}
		return Views.list("comments", list);
	}

	/** Adds a comment; the coupon's owner and the others who commented on it are told. */
	JsonObject addComment(Req req) {
		Store.User user = store.requireUser(req);
		Store.Post p = post(req);
		String text = req.str("comment", "text", "message");
		if (text == null) {
			throw ApiException.refuse("EMPTY_COMMENT", "Please write a comment.");
		}
		Store.Comment c = new Store.Comment();
		c.id = store.nextCommentId();
		c.userId = user.id;
		c.text = text(text, 500);
		c.createdAt = store.now();
		List<String> earlier = new ArrayList<>();
		for (Store.Comment other : p.comments) {
			if (!earlier.contains(other.userId) && !other.userId.equals(p.userId)) {
				earlier.add(other.userId);
			}
		}
		p.comments.add(c);
		store.notice(p.userId, user.id, "6", String.valueOf(p.id), user.userName, null);
		for (String other : earlier) {
			store.notice(other, user.id, "16", String.valueOf(p.id), user.userName, null);
		}
		JsonObject reply = Views.ok();
		reply.addProperty("userId", user.id);
		reply.addProperty("commentId", String.valueOf(c.id));
		return reply;
	}

	JsonObject getCouponById(Req req) {
		Store.User viewer = store.optionalUser(req);
		Store.Post p = post(req);
		return Views.list("coupons", List.of(views.coupon(p, viewer)));
	}

	// ---- feeds

	/**
	 * The home feeds by couponType: 2 the wall (own and followed users' coupons and shares),
	 * 1 hot (most liked and commented this week), 8 won bomb coupons (total odds of 10 or more),
	 * 7 coupons that may win (no lost bet and at least one won), 9 bomb coupons from a total odd,
	 * 6 coupons with a correct score bet, 10 coupons with a draw. filter: 1 open, 2 won, 3 lost.
	 */
	JsonObject getCoupons(Req req) {
		Store.User viewer = store.optionalUser(req);
		String type = req.str("couponType", "type");
		String filter = req.str("filter");
		type = type == null ? "2" : type;
		List<Store.Post> list = new ArrayList<>();
		long weekAgo = store.now() - 7 * Store.DAY;
		for (Store.Post p : store.posts.values()) {
			Store.Post c = store.coupon(p);
			if (c == null || store.user(p.userId) == null || (p.share && !"2".equals(type))) {
				continue;
			}
			boolean keep;
			switch (type) {
				case "1":
					keep = p.createdAt >= weekAgo && status(c, filter);
					break;
				case "8":
					keep = "2".equals(c.status) && c.totalOdds >= BOMB;
					break;
				case "7":
					keep = mayWin(c, filter);
					break;
				case "9":
					keep = c.totalOdds >= threshold(filter);
					break;
				case "6":
					keep = has(c, s -> "6".equals(s.code)) && status(c, filter);
					break;
				case "10":
					keep = has(c, s -> s.name.endsWith("X") || "X2".equals(s.name) || "1X".equals(s.name)) && status(c, filter);
					break;
				default:
					keep = viewer != null && (p.userId.equals(viewer.id) || store.following(viewer.id).contains(p.userId))
							&& status(c, filter);
			}
			if (keep) {
				list.add(p);
			}
		}
		if ("1".equals(type)) {
			list.sort(Comparator.comparingInt((Store.Post p) -> p.likes.size() + 2 * p.comments.size()).reversed()
					.thenComparing(Comparator.comparingLong((Store.Post p) -> p.createdAt).reversed()));
		} else if ("8".equals(type)) {
			list.sort(Comparator.comparingLong((Store.Post p) -> p.settledAt).reversed());
		} else {
			newestFirst(list);
		}
		return page(list, req.str("lastCouponId", "lastId"), viewer);
	}

	/**
	 * A user's own coupons (not shares): filter 1 open, 2 won, 3 lost, else all. My coupons send
	 * it as filter, a profile's coupon counters as couponType (0 for all).
	 */
	JsonObject getUserCoupons(Req req) {
		String ownerId = req.userId();
		Store.User owner = store.user(ownerId);
		Store.User viewer = owner != null && store.hasSession(owner.id) ? owner : null;
		String filter = req.str("filter", "couponType", "type");
		List<Store.Post> list = new ArrayList<>();
		for (Store.Post p : store.posts.values()) {
			if (!p.share && p.userId.equals(ownerId) && status(p, filter)) {
				list.add(p);
			}
		}
		newestFirst(list);
		return page(list, req.str("lastCouponId", "lastId"), viewer);
	}

	/** Coupons played most, grouped by their picks (the latest of each group), most players first. */
	JsonObject mostPlayed(Req req, boolean bomb) {
		Store.User viewer = store.optionalUser(req);
		Map<String, List<Store.Post>> groups = new LinkedHashMap<>();
		for (Store.Post p : store.posts.values()) {
			if (!p.share && "1".equals(p.status) && (!bomb || p.totalOdds >= BOMB) && store.user(p.userId) != null) {
				groups.computeIfAbsent(p.couponHash, k -> new ArrayList<>()).add(p);
			}
		}
		List<List<Store.Post>> sorted = new ArrayList<>(groups.values());
		for (List<Store.Post> group : sorted) {
			newestFirst(group);
		}
		sorted.sort(Comparator.comparingInt((List<Store.Post> g) -> g.size()).reversed()
				.thenComparing(Comparator.comparingLong((List<Store.Post> g) -> g.get(0).createdAt).reversed()));
		List<Store.Post> list = new ArrayList<>();
		for (List<Store.Post> group : sorted) {
			list.add(group.get(0));
		}
		return page(list, req.str("lastCouponId", "lastId"), viewer);
	}

	/** Open coupons with every bet but one won, the one left still to play; highest total odds first. */
	JsonObject oneMatchToWin(Req req) {
		Store.User viewer = store.optionalUser(req);
		String below = req.str("totalCouponOdd", "totalOdd", "totalOdds", "odd");
		double limit = Double.MAX_VALUE;
		try {
			limit = below == null ? limit : Double.parseDouble(below.replace(',', '.'));
		} catch (NumberFormatException e) {
			throw ApiException.refuse("INVALID_ODD", "The total odd is not a number.");
		}
		List<Store.Post> list = new ArrayList<>();
		for (Store.Post p : store.posts.values()) {
			// compared as the app shows the odds (two decimals), so the page after a coupon starts below it
			if (p.share || !"1".equals(p.status) || p.selections.size() < 2 || Math.round(p.totalOdds * 100) >= Math.round(limit * 100)
					|| store.user(p.userId) == null) {
				continue;
			}
			int pending = 0;
			for (Store.Sel s : p.selections) {
				pending += s.won == null ? 1 : 0;
			}
			if (pending == 1) {
				list.add(p);
			}
		}
		list.sort(Comparator.comparingDouble((Store.Post p) -> p.totalOdds).reversed().thenComparing(p -> -p.id));
		String lastId = req.str("lastId", "lastCouponId");
		return page(list, "0".equals(lastId) ? null : lastId, viewer);
	}

	private static boolean status(Store.Post c, String filter) {
		return filter == null || !filter.matches("[123]") || filter.equals(c.status);
	}

	private static boolean has(Store.Post c, Predicate<Store.Sel> test) {
		for (Store.Sel s : c.selections) {
			if (test.test(s)) {
				return true;
			}
		}
		return false;
	}

	private static boolean mayWin(Store.Post c, String filter) {
		if ("2".equals(filter)) {
			return "2".equals(c.status) && c.selections.size() > 1;
		}
		return "1".equals(c.status) && has(c, s -> Boolean.TRUE.equals(s.won));
	}

	private static double threshold(String filter) {
		try {
			return filter == null ? BOMB : Math.max(BOMB, Double.parseDouble(filter));
		} catch (NumberFormatException e) {
			return BOMB;
		}
	}

	private static void newestFirst(List<Store.Post> list) {
		list.sort(Comparator.comparingLong((Store.Post p) -> p.createdAt).reversed().thenComparing(p -> -p.id));
	}

	/** The page after the coupon lastId (the first page when it is missing or "0"). */
	private JsonObject page(List<Store.Post> list, String lastId, Store.User viewer) {
		int from = 0;
		long last = parseId(lastId);
		if (last > 0) {
			from = list.size();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).id == last) {
					from = i + 1;
					break;
				}
			}
		}
		List<JsonObject> items = new ArrayList<>();
		for (int i = from; i < list.size() && items.size() < PAGE; i++) {
			items.add(views.coupon(list.get(i), viewer));
		}
		return Views.list("coupons", items);
	}

	// ---- the app account's coupons

	/** The app account's coupons of a kind: today's and the earlier ones, newest first. */
	JsonObject systemFeed(Req req, String kind) {
		Store.User viewer = store.optionalUser(req);
		LocalDate today = store.day(store.now());
		for (int back = 7; back >= 0; back--) {
			systemCoupon(today.minusDays(back), kind);
		}
		List<Store.Post> list = new ArrayList<>();
		for (Map.Entry<String, Long> e : systemCoupons.entrySet()) {
			Store.Post p = store.posts.get(e.getValue());
			if (p != null && e.getKey().endsWith(":" + kind)) {
				list.add(p);
			}
		}
		newestFirst(list);
		return page(list, req.str("lastCouponId", "lastId"), viewer);
	}

	/**
	 * Made once per day from that day's pre-match odds: banko, all the day's banko picks (at least
	 * two); golden double, the two favourites whose odds multiply closest to 2; risk, three draws
	 * or underdogs at a total of 8 or more. Today's are made when first asked for, from the
	 * matches of the next 24 hours that are still to come.
	 */
	private void systemCoupon(LocalDate day, String kind) {
		String key = day + ":" + kind;
		if (systemCoupons.containsKey(key)) {
			return;
		}
		long dayStart = day.atStartOfDay(store.zone).toInstant().toEpochMilli();
		boolean today = day.equals(store.day(store.now()));
		long from = today ? store.now() : dayStart;
		List<Game> games = new ArrayList<>();
		for (Game g : store.games.values()) {
			if (Game.FOOTBALL.equals(g.sportId()) && g.kickoff >= from && g.kickoff < from + Store.DAY) {
				games.add(g);
			}
		}
		games.sort(Comparator.comparingLong(g -> g.kickoff));
		List<Odds.Outcome> picks = new ArrayList<>();
		List<Game> pickGames = new ArrayList<>();
		if ("banko".equals(kind)) {
			for (Game g : games) {
				Odds.Outcome favourite = favourite(g);
				if (favourite.banko) {
					picks.add(favourite);
					pickGames.add(g);
				}
			}
			if (picks.size() < 2) {
				picks.clear();
				pickGames.clear();
				List<Game> byPrice = new ArrayList<>(games);
				byPrice.sort(Comparator.comparingDouble(g -> Double.parseDouble(favourite(g).value)));
				for (Game g : byPrice.subList(0, Math.min(3, byPrice.size()))) {
					picks.add(favourite(g));
					pickGames.add(g);
				}
			}
		} else if ("golden".equals(kind)) {
			double best = Double.MAX_VALUE;
			for (int i = 0; i < games.size(); i++) {
				for (int j = i + 1; j < games.size(); j++) {
					Odds.Outcome a = safest(games.get(i));
					Odds.Outcome b = safest(games.get(j));
					double distance = Math.abs(Double.parseDouble(a.value) * Double.parseDouble(b.value) - 2);
					if (distance < best) {
						best = distance;
						picks = new ArrayList<>(List.of(a, b));
						pickGames = new ArrayList<>(List.of(games.get(i), games.get(j)));
					}
				}
			}
		} else {
			List<Odds.Outcome> candidates = new ArrayList<>();
			List<Game> candidateGames = new ArrayList<>();
			for (Game g : games) {
				List<Odds.Outcome> oneXTwo = Odds.prematch(g).get(0).outcomes;
				Odds.Outcome fav = favourite(g);
				Odds.Outcome pick = oneXTwo.get(1);
				if (Double.parseDouble(fav.value) > 1.9) {
					pick = fav == oneXTwo.get(0) ? oneXTwo.get(2) : oneXTwo.get(0);
				}
				candidates.add(pick);
				candidateGames.add(g);
			}
			for (int i = 0; i < candidates.size() && picks.size() < 3; i++) {
				picks.add(candidates.get(i));
				pickGames.add(candidateGames.get(i));
			}
		}
		if (picks.size() < 2) {
			systemCoupons.put(key, -1L);
			return;
		}
		Store.Post p = new Store.Post();
		p.id = store.nextPostId();
		p.userId = store.cfg("systemUserId");
		p.createdAt = Math.min(today ? from : dayStart + 5 * Store.MINUTE, pickGames.get(0).kickoff - Store.MINUTE);
		p.stake = SYSTEM_STAKE;
		for (int i = 0; i < picks.size(); i++) {
			p.selections.add(store.selection(pickGames.get(i), picks.get(i), false));
		}
		p.totalOdds = Store.total(p.selections);
		p.couponHash = Store.hash(p.selections);
		p.message = "banko".equals(kind) ? "Banko coupon of the day" : "golden".equals(kind) ? "Golden double of the day" : "Risk coupon of the day";
		store.posts.put(p.id, p);
		systemCoupons.put(key, p.id);
		store.settle();
	}

	private static Odds.Outcome favourite(Game g) {
		List<Odds.Outcome> oneXTwo = Odds.prematch(g).get(0).outcomes;
		return Double.parseDouble(oneXTwo.get(0).value) <= Double.parseDouble(oneXTwo.get(2).value) ? oneXTwo.get(0) : oneXTwo.get(2);
	}

	/** The favourite's win, or its double chance when that is a surer pick. */
	private static Odds.Outcome safest(Game g) {
		Odds.Outcome fav = favourite(g);
		if (Double.parseDouble(fav.value) <= 1.6) {
			return fav;
		}
		List<Odds.Outcome> chances = Odds.prematch(g).get(1).outcomes;
		return "1".equals(fav.name) ? chances.get(0) : chances.get(2);
	}

	/** The banko picks of yesterday, today and tomorrow, one line each, by kick-off. */
	JsonObject bankoLines(Req req) {
		store.optionalUser(req);
		long now = store.now();
		long from = store.day(now).minusDays(1).atStartOfDay(store.zone).toInstant().toEpochMilli();
		long to = from + 3 * Store.DAY;
		List<Game> list = new ArrayList<>();
		for (Game g : store.games.values()) {
			if (Game.FOOTBALL.equals(g.sportId()) && g.kickoff >= from && g.kickoff < to && favourite(g).banko) {
				list.add(g);
			}
		}
		list.sort(Comparator.comparingLong((Game g) -> g.kickoff).thenComparing(g -> g.id));
		long lastId = req.id("lastId", "idFrom", "lastCouponId");
		List<JsonObject> lines = new ArrayList<>();
		boolean started = lastId <= 0;
		for (Game g : list) {
			if (!started) {
				started = Long.parseLong(g.id) == lastId;
				continue;
			}
			if (lines.size() == 20) {
				break;
			}
			Odds.Outcome pick = favourite(g);
			Game.State s = g.at(now);
			String result = "0";
			if (s.finished()) {
				result = Boolean.TRUE.equals(Odds.wins(pick.code, pick.name, s.homeScore, s.awayScore, s.htHome, s.htAway)) ? "2" : "3";
			}
			lines.add(Views.object("id", g.id, "matchId", g.id, "homeTeam", g.home.name, "awayTeam", g.away.name,
					"homeScore", Views.str(s.homeScore), "awayScore", Views.str(s.awayScore),
					"countryFlag", views.countryImage(g.league.countryId), "matchDate", store.date(g.kickoff),
					"matchStatus", s.status, "minute", s.minute, "odd", pick.value, "prediction", pick.name,
					"resultStatus", result, "sport", Views.sportName(g.sportId()), "sportCode", g.sportId(),
					"typeCode", "1", "liveOdds", s.live(), "isLiveOdds", s.live()));
		}
		return Views.list("couponLines", lines);
	}

	/**
	 * The outcomes most played in open coupons on matches not yet over: rate is the share of
	 * those coupons that hold the outcome. only: "draw" for draws, "6" for correct scores.
	 */
	JsonObject mostPlayedOdds(Req req, String only) {
		store.optionalUser(req);
		long now = store.now();
		Map<String, Integer> counts = new LinkedHashMap<>();
		Map<String, Store.Sel> sample = new HashMap<>();
		int coupons = 0;
		for (Store.Post p : store.posts.values()) {
			if (p.share || !"1".equals(p.status)) {
				continue;
			}
			coupons++;
			for (Store.Sel s : p.selections) {
				boolean kind = only == null || ("draw".equals(only) ? s.name.endsWith("X") : only.equals(s.code));
				if (kind && s.won == null && !store.games.get(s.gameId).at(now).finished()) {
					counts.merge(s.oddId, 1, Integer::sum);
					sample.putIfAbsent(s.oddId, s);
				}
			}
		}
		List<String> ids = new ArrayList<>(counts.keySet());
		ids.sort(Comparator.comparingInt((String id) -> counts.get(id)).reversed());
		List<JsonObject> lines = new ArrayList<>();
		int number = 0;
		for (String id : ids) {
			Store.Sel s = sample.get(id);
			Game g = store.games.get(s.gameId);
			Game.State st = g.at(now);
			Odds.Outcome current = Odds.find(Odds.current(g, st), id);
			String value = current == null ? Odds.format(s.odd) : current.value;
			String date = store.date(g.kickoff);
			number++;
			lines.add(Views.object("couponLineId", id, "lineno", String.valueOf(number), "matchId", g.id, "oddId", id,
					"homeTeam", g.home.name, "homeTeamId", g.home.id, "awayTeam", g.away.name, "awayTeamId", g.away.id,
					"oddName", s.name, "oddValue", value, "oddStatus", current == null || current.closed ? "0" : "1",
					"bwProbability", current == null ? "" : Odds.format(current.probability * 100),
					"matchDateTime", date, "matchDate", date, "matchMinute", st.minute, "matchStatus", st.status,
					"teamHomeScore", Views.str(st.homeScore), "teamAwayScore", Views.str(st.awayScore),
					"isBanko", current != null && current.banko ? "1" : "0", "sType", g.sportId(),
					"flagImgUrl", views.countryImage(g.league.countryId),
					"rate", String.valueOf(Math.round(counts.get(id) * 100.0 / coupons))));
		}
		return Views.list("couponLines", lines);
	}
}

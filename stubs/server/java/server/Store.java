/*
 * Part of the stand-in for the app's web service (see ApiServer): its data and in-memory state.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Countries, teams, leagues and matches come from the data files; match times are relative to the
 * day (or, for today's matches, the minute) the service starts. Users, sessions, coupons and the
 * rest live in memory only. Every method runs under the store's lock (ApiServer synchronizes).
 */
public final class Store {
	static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
	static final long MINUTE = 60_000L;
	static final long DAY = 24 * 60 * MINUTE;

	final ZoneId zone = ZoneId.systemDefault();
	final Clock clock = new Clock();
	final JsonObject config;
	final Map<String, Country> countries = new LinkedHashMap<>();
	final Map<String, Team> teams = new LinkedHashMap<>();
	final Map<String, League> leagues = new LinkedHashMap<>();
	final Map<String, Game> games = new LinkedHashMap<>();

	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, Session> sessions = new HashMap<>();
	final Map<Long, Post> posts = new LinkedHashMap<>();
	final Map<String, Set<String>> follows = new HashMap<>();
	final Set<String> notifyFollows = new HashSet<>();
	final List<Notice> notices = new ArrayList<>();
	final List<ForumMessage> forum = new ArrayList<>();
	final Map<String, Map<String, String>> votes = new HashMap<>();
	final Map<String, Set<String>> favourites = new HashMap<>();
	final Map<String, Set<String>> topics = new HashMap<>();
	final Map<String, ResetToken> resetTokens = new HashMap<>();
	final Map<String, Purchase> purchases = new HashMap<>();
	final List<Mail> mails = new ArrayList<>();
	final List<DevMessage> messages = new ArrayList<>();
	/** The address the pictures are served at (ApiServer.mediaUrl). */
	String mediaBase = "";

	private final SecureRandom random = new SecureRandom();
	private long nextUserId = 2001;
	private long nextPostId;
	private long nextCommentId = 1;
	private long nextNoticeId = 1;
	private long nextForumId = 1;

	static final class Clock {
		private long offset;

		long now() {
			return System.currentTimeMillis() + offset;
		}

		void advance(long millis) {
			offset += millis;
		}
	}

	static final class Country {
		String id;
		String name;
		String code;
		String image;
	}

	static final class Player {
		String id;
		String name;
		String number;
		String position;
		String age;
		Team team;
	}

	static final class Team {
		String id;
		String name;
		String countryId;
		String leagueId;
		String image;
		String director;
		String stadium;
		String sportId;
		final List<Player> players = new ArrayList<>();
		/** player id -> {status text, "sidelined" or "doubtful"} */
		final Map<String, String[]> injuries = new LinkedHashMap<>();
	}

	static final class League {
		String id;
		String name;
		String countryId;
		String sportId;
		String priority;
		String logo;
		String currentSeason;
		final List<String[]> seasons = new ArrayList<>();
		/** {statusId, statusName, statusColor, from, to} */
		final List<String[]> zones = new ArrayList<>();
	}

	static final class User {
		String id;
		String userName;
		String email;
		String salt;
		String passwordHash;
		String countryId;
		String teamId;
		String deviceId;
		String language = "en";
		String fcmToken;
		String deviceToken;
		boolean guest;
		boolean system;
		boolean deleted;
		long coins;
		long createdAt;
		LocalDate lastDailyGrant;
		LocalDate rewardDay;
		int rewardsToday;
		byte[] image;
		byte[] cover;
		long premiumUntil;
	}

	static final class Session {
		String id;
		String userId;
		long createdAt;
	}

	/** One selection of a coupon: an outcome of a match at the odd it was played at. */
	static final class Sel {
		String gameId;
		String code;
		String name;
		String oddId;
		double odd;
		boolean live;
		/** null while the match is on, then won or lost */
		Boolean won;
	}

	/** A coupon a user played, or a share of one on the sharer's wall. */
	static final class Post {
		long id;
		String userId;
		long createdAt;
		String message = "";
		boolean share;
		long sharedId;
		long stake;
		double totalOdds;
		String couponHash = "";
		final List<Sel> selections = new ArrayList<>();
		/** "1" open, "2" won, "3" lost */
		String status = "1";
		long settledAt;
		long payout;
		final Set<String> likes = new LinkedHashSet<>();
		final List<Comment> comments = new ArrayList<>();
	}

	static final class Comment {
		long id;
		String userId;
		String text;
		long createdAt;
	}

	static final class ForumMessage {
		long id;
		String gameId;
		String userId;
		String text;
		long createdAt;
	}

	/** An in-app notification of one user. */
	static final class Notice {
		long id;
		String userId;
		String pushType;
		String objectId;
		String relatedUserId;
		String expr1 = "";
		String expr2 = "";
		String description = "";
		long createdAt;
		boolean read;
	}

	static final class ResetToken {
		String userId;
		long expiresAt;
		boolean used;
	}

	static final class Purchase {
		String productId;
		long expiryMillis;
		String redeemedBy;
	}

	/** A mail the service would have sent. */
	public static final class Mail {
		public final String to;
		public final String subject;
		public final String body;
		/** The link in the mail (the password reset link), or null. */
		public final String link;
		public final long sentAt;

		Mail(String to, String subject, String body, String link, long sentAt) {
			this.to = to;
			this.subject = subject;
			this.body = body;
			this.link = link;
			this.sentAt = sentAt;
		}

		@Override
		public String toString() {
			return "To: " + to + "\nSubject: " + subject + "\n\n" + body;
		}
	}

	/** A message a user sent to the developers from the contact page. */
	public static final class DevMessage {
		public final String userId;
		public final String userName;
		public final String email;
		public final String text;
		public final long sentAt;

		DevMessage(String userId, String userName, String email, String text, long sentAt) {
			this.userId = userId;
			this.userName = userName;
			this.email = email;
			this.text = text;
			this.sentAt = sentAt;
		}

		@Override
		public String toString() {
			return userName + " (" + userId + "): " + text;
		}
	}

	Store(Path dataDir) {
		config = read(dataDir.resolve("config.json")).getAsJsonObject();
		long start = clock.now();
		LocalDate today = LocalDate.now(zone);
		for (JsonElement e : read(dataDir.resolve("countries.json")).getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			Country c = new Country();
			c.id = string(o, "id");
			c.name = string(o, "name");
			c.code = string(o, "code");
			c.image = string(o, "image");
			countries.put(c.id, c);
		}
		for (JsonElement e : read(dataDir.resolve("teams.json")).getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			Team t = new Team();
			t.id = string(o, "id");
			t.name = string(o, "name");
			t.countryId = string(o, "countryId");
			t.leagueId = string(o, "leagueId");
			t.image = string(o, "image");
			t.director = string(o, "director");
			t.stadium = string(o, "stadium");
			t.sportId = string(o, "sportId");
			for (JsonElement pe : o.getAsJsonArray("players")) {
				JsonObject po = pe.getAsJsonObject();
				Player p = new Player();
				p.id = string(po, "id");
				p.name = string(po, "name");
				p.number = string(po, "number");
				p.position = string(po, "position");
				p.age = string(po, "age");
				p.team = t;
				t.players.add(p);
			}
			for (JsonElement ie : o.getAsJsonArray("injuries")) {
				JsonObject io = ie.getAsJsonObject();
				t.injuries.put(string(io, "player"), new String[] {string(io, "status"), string(io, "type")});
			}
			teams.put(t.id, t);
		}
		for (JsonElement e : read(dataDir.resolve("leagues.json")).getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			League l = new League();
			l.id = string(o, "id");
			l.name = string(o, "name");
			l.countryId = string(o, "countryId");
			l.sportId = string(o, "sportId");
			l.priority = string(o, "priority");
			l.logo = string(o, "logo");
			l.currentSeason = string(o, "currentSeason");
			for (JsonElement se : o.getAsJsonArray("seasons")) {
				l.seasons.add(new String[] {string(se.getAsJsonObject(), "seasonId"), string(se.getAsJsonObject(), "season")});
			}
			for (JsonElement ze : o.getAsJsonArray("zones")) {
				JsonObject zo = ze.getAsJsonObject();
				l.zones.add(new String[] {string(zo, "statusId"), string(zo, "statusName"), string(zo, "statusColor"), string(zo, "from"), string(zo, "to")});
			}
			leagues.put(l.id, l);
		}
		for (JsonElement e : read(dataDir.resolve("matches.json")).getAsJsonArray()) {
			Game g = game(e.getAsJsonObject(), start, today);
			games.put(g.id, g);
		}
		seed(read(dataDir.resolve("seed.json")).getAsJsonObject(), start);
	}

	private Game game(JsonObject o, long start, LocalDate today) {
		long kickoff;
		if (o.has("startOffset")) {
			kickoff = (start / MINUTE + o.get("startOffset").getAsLong()) * MINUTE;
		} else {
			LocalTime time = LocalTime.parse(string(o, "time"));
			kickoff = today.plusDays(o.get("day").getAsLong()).atTime(time).atZone(zone).toInstant().toEpochMilli();
		}
		Team home = teams.get(string(o, "home"));
		Team away = teams.get(string(o, "away"));
		List<Game.Event> events = new ArrayList<>();
		if (o.has("events")) {
			for (JsonElement ee : o.getAsJsonArray("events")) {
				JsonArray a = ee.getAsJsonArray();
				events.add(new Game.Event(a.get(0).getAsInt(), a.get(1).getAsString(), a.get(2).getAsString(),
						a.size() > 3 ? a.get(3).getAsString() : null, a.size() > 4 ? a.get(4).getAsString() : null));
			}
		} else if (o.has("score")) {
			String[] score = string(o, "score").split("-");
			events = Game.goalsFor(string(o, "id"), Integer.parseInt(score[0]), Integer.parseInt(score[1]), home, away);
		}
		Map<String, int[]> stats = new LinkedHashMap<>();
		if (o.has("stats")) {
			for (Map.Entry<String, JsonElement> se : o.getAsJsonObject("stats").entrySet()) {
				JsonArray a = se.getValue().getAsJsonArray();
				stats.put(se.getKey(), new int[] {a.get(0).getAsInt(), a.get(1).getAsInt()});
			}
		}
		List<String> videos = new ArrayList<>();
		if (o.has("videos")) {
			for (JsonElement ve : o.getAsJsonArray("videos")) {
				videos.add(ve.getAsString());
			}
		}
		int[][] quarters = null;
		if (o.has("quarters") || o.has("sets")) {
			JsonArray qa = o.getAsJsonArray(o.has("sets") ? "sets" : "quarters");
			quarters = new int[qa.size()][];
			for (int i = 0; i < qa.size(); i++) {
				quarters[i] = new int[] {qa.get(i).getAsJsonArray().get(0).getAsInt(), qa.get(i).getAsJsonArray().get(1).getAsInt()};
			}
		}
		double xgHome = o.has("xg") ? o.getAsJsonArray("xg").get(0).getAsDouble() : 0;
		double xgAway = o.has("xg") ? o.getAsJsonArray("xg").get(1).getAsDouble() : 0;
		return new Game(string(o, "id"), leagues.get(string(o, "leagueId")), string(o, "seasonId"), string(o, "week"), home, away, kickoff,
				xgHome, xgAway, string(o, "referee"), events, stats, videos, quarters,
				o.has("homeWin") ? o.get("homeWin").getAsDouble() : 0.5, o.has("line") ? o.get("line").getAsDouble() : 0);
	}

	/** Tipsters, their follows, coupons, likes and comments, so lists and rankings are not empty. */
	private void seed(JsonObject seed, long start) {
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = new User();
			u.id = string(o, "id");
			u.userName = string(o, "userName");
			u.email = string(o, "email");
			setPassword(u, string(o, "password"));
			u.countryId = string(o, "countryId");
			u.teamId = string(o, "teamId");
			u.system = o.has("system") && o.get("system").getAsBoolean();
			u.createdAt = start + (o.has("createdDay") ? o.get("createdDay").getAsLong() : -400) * DAY;
			u.coins = 1_000_000;
			users.put(u.id, u);
		}
		for (JsonElement e : seed.getAsJsonArray("follows")) {
			JsonArray a = e.getAsJsonArray();
			following(a.get(0).getAsString()).add(a.get(1).getAsString());
		}
		long last = 0;
		for (JsonElement e : seed.getAsJsonArray("coupons")) {
			JsonObject o = e.getAsJsonObject();
			Post p = new Post();
			p.id = Long.parseLong(string(o, "id"));
			p.userId = string(o, "userId");
			p.message = string(o, "message");
			p.stake = Long.parseLong(string(o, "stake"));
			long firstKickoff = Long.MAX_VALUE;
			for (JsonElement se : o.getAsJsonArray("selections")) {
				JsonArray a = se.getAsJsonArray();
				Game g = games.get(a.get(0).getAsString());
				Odds.Outcome outcome = Odds.findByName(Odds.prematch(g), a.get(1).getAsString(), a.get(2).getAsString());
				p.selections.add(selection(g, outcome, false));
				firstKickoff = Math.min(firstKickoff, g.kickoff);
			}
			p.createdAt = Math.min(start - MINUTE, firstKickoff - o.get("placedBeforeKickoff").getAsLong() * MINUTE);
			p.totalOdds = total(p.selections);
			p.couponHash = hash(p.selections);
			users.get(p.userId).coins -= p.stake;
			posts.put(p.id, p);
			last = Math.max(last, p.id);
		}
		nextPostId = last + 1;
		for (JsonElement e : seed.getAsJsonArray("likes")) {
			JsonArray a = e.getAsJsonArray();
			posts.get(a.get(1).getAsLong()).likes.add(a.get(0).getAsString());
		}
		for (JsonElement e : seed.getAsJsonArray("comments")) {
			JsonArray a = e.getAsJsonArray();
			Post p = posts.get(a.get(1).getAsLong());
			Comment c = new Comment();
			c.id = nextCommentId++;
			c.userId = a.get(0).getAsString();
			c.text = a.get(2).getAsString();
			c.createdAt = p.createdAt + 30 * MINUTE;
			p.comments.add(c);
		}
		// Coupons that tipsters shared on their walls: [user, coupon, message].
		if (seed.has("shares")) {
			for (JsonElement e : seed.getAsJsonArray("shares")) {
				JsonArray a = e.getAsJsonArray();
				Post original = posts.get(a.get(1).getAsLong());
				Post p = new Post();
				p.id = nextPostId++;
				p.userId = a.get(0).getAsString();
				p.share = true;
				p.sharedId = original.id;
				p.message = a.get(2).getAsString();
				p.createdAt = Math.min(start - MINUTE, original.createdAt + 10 * MINUTE);
				posts.put(p.id, p);
			}
		}
	}

	private static JsonElement read(Path file) {
		try {
			return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + file.toAbsolutePath(), e);
		}
	}

	private static String string(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	String cfg(String key) {
		return string(config, key);
	}

	// ---- time

	long now() {
		return clock.now();
	}

	String date(long millis) {
		return DATE_TIME.format(Instant.ofEpochMilli(millis).atZone(zone));
	}

	String time(long millis) {
		return TIME.format(Instant.ofEpochMilli(millis).atZone(zone));
	}

	LocalDate day(long millis) {
		return Instant.ofEpochMilli(millis).atZone(zone).toLocalDate();
	}

	/** When a match is over (then its result counts). */
	static long endOf(Game g) {
		return g.kickoff + (g.basketball() ? 72 : 110) * MINUTE;
	}

	// ---- users and sessions

	String newToken(String prefix) {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		return prefix + HexFormat.of().formatHex(bytes);
	}

	String newUserId() {
		while (users.containsKey(String.valueOf(nextUserId))) {
			nextUserId++;
		}
		return String.valueOf(nextUserId++);
	}

	void setPassword(User u, String password) {
		byte[] salt = new byte[8];
		random.nextBytes(salt);
		u.salt = HexFormat.of().formatHex(salt);
		u.passwordHash = hashPassword(u.salt, password);
	}

	boolean checkPassword(User u, String password) {
		return password != null && u.passwordHash != null && MessageDigest.isEqual(
				u.passwordHash.getBytes(StandardCharsets.UTF_8), hashPassword(u.salt, password).getBytes(StandardCharsets.UTF_8));
	}

	private static String hashPassword(String salt, String password) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			return HexFormat.of().formatHex(digest.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	Session openSession(User u) {
		Session s = new Session();
		s.id = newToken("S");
		s.userId = u.id;
		s.createdAt = now();
		sessions.put(s.id, s);
		return s;
	}

	void closeSessions(String userId) {
		sessions.values().removeIf(s -> s.userId.equals(userId));
	}

	boolean hasSession(String userId) {
		for (Session s : sessions.values()) {
			if (s.userId.equals(userId)) {
				return true;
			}
		}
		return false;
	}

	User user(String id) {
		User u = id == null ? null : users.get(id);
		return u == null || u.deleted ? null : u;
	}

	User userByName(String nameOrEmail) {
		if (nameOrEmail == null) {
			return null;
		}
		for (User u : users.values()) {
			if (!u.deleted && !u.guest && (nameOrEmail.equalsIgnoreCase(u.userName) || nameOrEmail.equalsIgnoreCase(u.email))) {
				return u;
			}
		}
		return null;
	}

	static boolean noUser(String id) {
		return id == null || id.isEmpty() || "0".equals(id) || "-1".equals(id) || "null".equalsIgnoreCase(id);
	}

	/**
	 * The user the request acts for. It must exist and be logged in; a session the request names
	 * must be one of that user's. Otherwise the session has ended (HTTP 419, the app logs out).
	 */
	User requireUser(Req req) {
		User u = user(req.userId());
		if (u == null || u.system || !hasSession(u.id)) {
			throw ApiException.session();
		}
		String token = req.token();
		if (token != null) {
			Session s = sessions.get(token);
			if (s == null || !s.userId.equals(u.id)) {
				throw ApiException.session();
			}
		}
		return u;
	}

	/** The user, when the request names one; null for a visitor. A user that is gone ends the session. */
	User optionalUser(Req req) {
		return noUser(req.userId()) ? null : requireUser(req);
	}

	Set<String> following(String userId) {
		return follows.computeIfAbsent(userId, k -> new LinkedHashSet<>());
	}

	List<String> followers(String userId) {
		List<String> list = new ArrayList<>();
		for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
			if (e.getValue().contains(userId) && user(e.getKey()) != null) {
				list.add(e.getKey());
			}
		}
		return list;
	}

	void notice(String toUserId, String fromUserId, String pushType, String objectId, String expr1, String expr2) {
		if (toUserId == null || toUserId.equals(fromUserId) || user(toUserId) == null) {
			return;
		}
		Notice n = new Notice();
		n.id = nextNoticeId++;
		n.userId = toUserId;
		n.relatedUserId = fromUserId;
		n.pushType = pushType;
		n.objectId = objectId;
		n.expr1 = expr1 == null ? "" : expr1;
		n.expr2 = expr2 == null ? "" : expr2;
		n.createdAt = now();
		notices.add(n);
	}

	// ---- coupons

	long nextPostId() {
		return nextPostId++;
	}

	long nextCommentId() {
		return nextCommentId++;
	}

	long nextForumId() {
		return nextForumId++;
	}

	Sel selection(Game g, Odds.Outcome outcome, boolean live) {
		Sel s = new Sel();
		s.gameId = g.id;
		s.code = outcome.code;
		s.name = outcome.name;
		s.oddId = outcome.id;
		s.odd = Double.parseDouble(outcome.value);
		s.live = live;
		return s;
	}

	static double total(List<Sel> selections) {
		double total = 1;
		for (Sel s : selections) {
			total *= s.odd;
		}
		return Math.round(total * 100) / 100.0;
	}

	/** The same picks (match and outcome) give the same hash, whatever their order. */
	static String hash(List<Sel> selections) {
		List<String> keys = new ArrayList<>();
		for (Sel s : selections) {
			keys.add(s.gameId + ":" + s.oddId);
		}
		keys.sort(null);
		return Integer.toString(String.join(",", keys).hashCode());
	}

	/** The coupon a post shows: itself, or the one it shares. */
	Post coupon(Post p) {
		return p.share ? posts.get(p.sharedId) : p;
	}

	/**
	 * Settles open coupons against the matches that are over: a coupon is lost with its first lost
	 * selection and won once all have won, which pays stake times total odds to its owner.
	 */
	void settle() {
		long now = now();
		for (Post p : posts.values()) {
			if (p.share || !"1".equals(p.status)) {
				continue;
			}
			boolean allWon = true;
			long decidedAt = 0;
			for (Sel s : p.selections) {
				Game g = games.get(s.gameId);
				if (s.won == null) {
					Game.State st = g.at(now);
					if (st.finished()) {
						s.won = Boolean.TRUE.equals(Odds.wins(s.code, s.name, st.homeScore, st.awayScore, st.htHome, st.htAway));
					}
				}
				if (s.won == null) {
					allWon = false;
				} else if (!s.won) {
					p.status = "3";
					p.settledAt = endOf(g);
					break;
				} else {
					decidedAt = Math.max(decidedAt, endOf(g));
				}
			}
			if ("1".equals(p.status) && allWon) {
				p.status = "2";
				p.settledAt = decidedAt;
				p.payout = Math.round(p.stake * p.totalOdds);
				User owner = user(p.userId);
				if (owner != null) {
					owner.coins += p.payout;
					notice(owner.id, null, "2", String.valueOf(p.id), owner.userName, coins(p.payout));
				}
			}
		}
	}

	/** Hundredths of a coin as the app shows them, e.g. 125050 is "1250.50". */
	static String coins(long hundredths) {
		return String.format(Locale.US, "%d.%02d", hundredths / 100, Math.abs(hundredths % 100));
	}

	// ---- rankings

	/** A user's result over the coupons settled in a period. */
	static final class Rank {
		User user;
		long staked;
		long returned;
		int coupons;
		int position;

		double roi() {
			return staked == 0 ? 0 : (returned - staked) * 100.0 / staked;
		}

		String point() {
			return String.format(Locale.US, "%.2f", roi());
		}
	}

	/**
	 * Users ranked by return on the stakes of their coupons settled since from: best first, ties by
	 * money won, then by more coupons. Only users with a settled coupon in the period are ranked.
	 */
	List<Rank> ranking(long from, Predicate<User> who) {
		Map<String, Rank> byUser = new LinkedHashMap<>();
		for (Post p : posts.values()) {
			if (p.share || "1".equals(p.status) || p.settledAt < from || p.settledAt > now()) {
				continue;
			}
			User u = user(p.userId);
			if (u == null || u.system || !who.test(u)) {
				continue;
			}
			Rank r = byUser.computeIfAbsent(u.id, k -> {
				Rank n = new Rank();
				n.user = u;
				return n;
			});
			r.staked += p.stake;
			r.returned += p.payout;
			r.coupons++;
		}
		List<Rank> list = new ArrayList<>(byUser.values());
		list.sort(Comparator.comparingDouble(Rank::roi).reversed()
				.thenComparing(Comparator.comparingLong((Rank r) -> r.returned - r.staked).reversed())
				.thenComparing(Comparator.comparingInt((Rank r) -> r.coupons).reversed())
				.thenComparing(r -> r.user.id));
		for (int i = 0; i < list.size(); i++) {
			list.get(i).position = i + 1;
		}
		return list;
	}

	/** Start of a period: 1 or DAY the last 24 hours, 2 or WEEK 7 days, 3 or MONTH 30 days, 4 or YEAR a year, else all time. */
	long periodStart(String period) {
		long now = now();
		if (period == null) {
			return 0;
		}
		switch (period.toUpperCase()) {
			case "1":
			case "DAY":
			case "DAILY":
				return now - DAY;
			case "2":
			case "WEEK":
			case "WEEKLY":
				return now - 7 * DAY;
			case "3":
			case "MONTH":
			case "MONTHLY":
				return now - 30 * DAY;
			case "4":
			case "YEAR":
				return now - 365 * DAY;
			default:
				return 0;
		}
	}

	void recordPurchase(String token, String productId, long expiryMillis) {
		Purchase p = new Purchase();
		p.productId = productId;
		p.expiryMillis = expiryMillis;
		purchases.put(token, p);
	}
}

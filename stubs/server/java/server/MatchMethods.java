/*
 * Part of the stand-in for the app's web service (see ApiServer): the day's matches and a match's
 * detail.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The matches of a day by league and the score refresh, favourite matches, a match's detail
 * (events and line-ups), odds, statistics, head-to-head, injuries, the fans' 1X2 vote and the
 * match forum, and the highlights of a day's finished matches.
 */
final class MatchMethods {
	private final Store store;
	private final Views views;

	MatchMethods(Store store) {
		this.store = store;
		this.views = new Views(store);
	}

	void register(Map<String, ApiServer.Method> methods) {
		methods.put("getmatchlistofday", this::matchListOfDay);
		methods.put("getmatchlistofdaysimple", this::matchListOfDaySimple);
		methods.put("getfavoritematchsofuser", this::favourites);
		methods.put("updatematchfavoritestatusforuser", this::updateFavourite);
		methods.put("getinplaymatchdetail", this::matchDetail);
		methods.put("getlivematchdetail", this::matchDetail);
		methods.put("getlivematchodds", this::odds);
		methods.put("getinplaymatchodds", this::odds);
		methods.put("getlivematchstatistics", this::statistics);
		methods.put("getliveinplaystatistics", this::statistics);
		methods.put("getlivematchh2hinfo", this::headToHead);
		methods.put("getinjuries", this::injuries);
		methods.put("updatematchsurveyforuser", this::survey);
		methods.put("getlivematchforum", this::forum);
		methods.put("writelivematchforum", this::writeForum);
		methods.put("gethighlightsofday", this::highlights);
	}

	/** The day asked for (unix seconds of its start, or milliseconds), else today. */
	private long dayStart(Req req) {
		String text = req.str("unixTime", "unixTimeSeconds", "date", "time", "day", "timestamp", "dayTime");
		long millis;
		try {
			long value = text == null ? store.now() : (long) Double.parseDouble(text);
			millis = value > 100_000_000_000L ? value : value * 1000;
		} catch (NumberFormatException e) {
			millis = store.now();
		}
		return store.day(millis).atStartOfDay(store.zone).toInstant().toEpochMilli();
	}

	/** The sport asked for (by name or id, in the body, query or a header); null for all. */
	private static String sport(Req req) {
		String sport = req.param("sport", "sportId", "sportType");
		if (sport == null) {
			return null;
		}
		switch (sport.toUpperCase()) {
			case "1":
			case "FOOTBALL":
				return Game.FOOTBALL;
			case "2":
			case "BASKETBALL":
				return Game.BASKETBALL;
			case "3":
			case "TENNIS":
				return "3";
			default:
				return null;
		}
	}

	private List<Game> gamesOfDay(long dayStart, String sport) {
		List<Game> list = new ArrayList<>();
		for (Game g : store.games.values()) {
			if (g.kickoff >= dayStart && g.kickoff < dayStart + Store.DAY && (sport == null || sport.equals(g.sportId()))) {
				list.add(g);
			}
		}
		list.sort(Comparator.comparingLong((Game g) -> g.kickoff).thenComparing(g -> g.id));
		return list;
	}

	/** Leagues (by priority, then name), each with its matches by kick-off. */
	private JsonObject byLeague(List<Game> games) {
		long now = store.now();
		Map<Store.League, List<JsonObject>> groups = new LinkedHashMap<>();
		List<Game> sorted = new ArrayList<>(games);
		sorted.sort(Comparator.comparing((Game g) -> g.league.priority).thenComparing(g -> g.league.name)
				.thenComparingLong(g -> g.kickoff));
		for (Game g : sorted) {
			groups.computeIfAbsent(g.league, k -> new ArrayList<>()).add(views.match(g, g.at(now)));
		}
		List<JsonObject> leagues = new ArrayList<>();
		for (Map.Entry<Store.League, List<JsonObject>> e : groups.entrySet()) {
			Store.League l = e.getKey();
			Store.Country c = store.countries.get(l.countryId);
			JsonObject league = Views.object("id", l.id, "name", l.name, "title", l.name, "logo", l.logo,
					"country", c == null ? "" : c.name, "countryId", l.countryId, "priority", l.priority);
			leagues.add(Views.object("league", league, "matchList", Views.array(e.getValue()), "matches", Views.array(e.getValue())));
		}
		return Views.list("leagueMatchs", leagues);
	}

	JsonObject matchListOfDay(Req req) {
		store.optionalUser(req);
		return byLeague(gamesOfDay(dayStart(req), sport(req)));
	}

	/** The short rows of the score refresh: minute, scores, red cards and status of each match. */
	JsonObject matchListOfDaySimple(Req req) {
		store.optionalUser(req);
		long now = store.now();
		List<JsonObject> rows = new ArrayList<>();
		for (Game g : gamesOfDay(dayStart(req), sport(req))) {
			Game.State s = g.at(now);
			rows.add(Views.object("mid", g.id, "mm", s.minute, "hrc", String.valueOf(s.homeRed), "arc", String.valueOf(s.awayRed),
					"ths", Views.str(s.homeScore), "tas", Views.str(s.awayScore), "s", s.status));
		}
		return Views.list("matchs", rows);
	}

	private Set<String> favouritesOf(Store.User user) {
		return store.favourites.computeIfAbsent(user.id, k -> new LinkedHashSet<>());
	}

	JsonObject favourites(Req req) {
		Store.User user = store.optionalUser(req);
		JsonObject reply = Views.ok();
		reply.add("matchIds", Views.element(user == null ? List.of() : new ArrayList<>(favouritesOf(user))));
		return reply;
	}

	JsonObject updateFavourite(Req req) {
		Store.User user = store.requireUser(req);
		Game g = game(req);
		if ("0".equals(req.str("status", "favoriteStatus", "isFavorite"))) {
			favouritesOf(user).remove(g.id);
		} else {
			favouritesOf(user).add(g.id);
		}
		return Views.ok();
	}

	private Game game(Req req) {
		String id = req.str("matchId", "mid", "eventId", "gameId");
		Game g = id == null ? null : store.games.get(id);
		if (g == null) {
			throw ApiException.refuse("MATCH_NOT_FOUND", "There is no detail about this match.");
		}
		return g;
	}

	/** The match, its events so far (a half-time row after the first half) and both line-ups. */
	JsonObject matchDetail(Req req) {
		store.optionalUser(req);
		Game g = game(req);
		Game.State s = g.at(store.now());
		List<JsonObject> events = new ArrayList<>();
		int home = 0;
		int away = 0;
		int homeCorners = 0;
		int awayCorners = 0;
		boolean halfTimeShown = false;
		for (Game.Event e : s.shown) {
			if (!g.basketball() && !halfTimeShown && e.minute > 45) {
				events.add(halfTime(s));
				halfTimeShown = true;
			}
			String type;
			switch (e.type) {
				case "goal":
					type = "1";
					if (e.home()) {
						home++;
					} else {
						away++;
					}
					break;
				case "yellow":
					type = "2";
					break;
				case "red":
					type = "3";
					break;
				case "sub":
					type = "6";
					break;
				default:
					type = "90";
					if (e.home()) {
						homeCorners++;
					} else {
						awayCorners++;
					}
			}
			events.add(Views.object("type", type, "side", e.home() ? "1" : "2", "minute", String.valueOf(e.minute),
					"playerName", playerName(e.player), "secondPlayerName", playerName(e.player2),
					"homeScore", String.valueOf(home), "awayScore", String.valueOf(away),
					"cornerCount", String.valueOf(e.home() ? homeCorners : awayCorners),
					"displayable", true, "isDisplayable", true));
		}
		if (!g.basketball() && !halfTimeShown && s.htHome >= 0) {
			events.add(halfTime(s));
		}
		List<JsonObject> players = new ArrayList<>();
		for (int side = 0; side < 2; side++) {
			Store.Team team = side == 0 ? g.home : g.away;
			List<Store.Player> squad = g.squad(team);
			for (int i = 0; i < squad.size(); i++) {
				players.add(views.player(squad.get(i), side == 0, i < g.starters()));
			}
		}
		JsonObject reply = Views.ok();
		reply.add("events", Views.array(events));
		reply.add("players", Views.array(players));
		reply.add("matchDetail", views.match(g, s));
		return reply;
	}

	private static JsonObject halfTime(Game.State s) {
		return Views.object("type", "4", "side", "1", "minute", "45", "homeScore", String.valueOf(s.htHome),
				"awayScore", String.valueOf(s.htAway), "displayable", true, "isDisplayable", true);
	}

	private String playerName(String playerId) {
		if (playerId == null) {
			return "";
		}
		String teamId = playerId.substring(0, 4);
		Store.Team team = store.teams.get(teamId);
		if (team != null) {
			for (Store.Player p : team.players) {
				if (p.id.equals(playerId)) {
					return p.name;
				}
			}
		}
		return "";
	}

	/** The markets on offer: pre-match before kick-off, live odds while it is on, none after. */
	JsonObject odds(Req req) {
		store.optionalUser(req);
		Game g = game(req);
		List<JsonObject> markets = new ArrayList<>();
		for (Odds.Market m : Odds.current(g, g.at(store.now()))) {
			markets.add(views.market(m));
		}
		return Views.list("odds", markets);
	}

	JsonObject statistics(Req req) {
		store.optionalUser(req);
		Game g = game(req);
		Game.State s = g.at(store.now());
		List<JsonObject> list = new ArrayList<>();
		for (String name : g.stats.keySet()) {
			int[] value = g.stat(name, s);
			if (value != null) {
				String home = String.valueOf(value[0]);
				String away = String.valueOf(value[1]);
				if (name.startsWith("Possestion")) {
					home += "%";
					away += "%";
				}
				list.add(Views.object("name", name, "title", name, "homeValue", home, "awayValue", away));
			}
		}
		return Views.list("statistics", list);
	}

	/** The two teams' meetings (the last 10), and each team's last 5 matches, results as seen by that team. */
	JsonObject headToHead(Req req) {
		store.optionalUser(req);
		String first = req.str("homeTeamId", "teamId1", "homeId", "team1", "firstTeamId", "homeTeam");
		String second = req.str("awayTeamId", "teamId2", "awayId", "team2", "secondTeamId", "awayTeam");
		if (first == null || second == null || !store.teams.containsKey(first) || !store.teams.containsKey(second)) {
			throw ApiException.refuse("MATCH_NOT_FOUND", "There is no detail about this match.");
		}
		long now = store.now();
		List<Game> finished = new ArrayList<>();
		for (Game g : store.games.values()) {
			if (g.at(now).finished()) {
				finished.add(g);
			}
		}
		finished.sort(Comparator.comparingLong((Game g) -> g.kickoff).reversed());
		List<JsonObject> meetings = new ArrayList<>();
		List<JsonObject> homeForm = new ArrayList<>();
		List<JsonObject> awayForm = new ArrayList<>();
		for (Game g : finished) {
			boolean hasFirst = g.home.id.equals(first) || g.away.id.equals(first);
			boolean hasSecond = g.home.id.equals(second) || g.away.id.equals(second);
			Game.State s = g.at(now);
			if (hasFirst && hasSecond && meetings.size() < 10) {
				meetings.add(views.fixture(g, s, first));
			}
			if (hasFirst && homeForm.size() < 5) {
				homeForm.add(views.fixture(g, s, first));
			}
			if (hasSecond && awayForm.size() < 5) {
				awayForm.add(views.fixture(g, s, second));
			}
		}
		JsonObject reply = Views.ok();
		reply.add("last10Matchs", Views.array(meetings));
		reply.add("last5Home", Views.array(homeForm));
		reply.add("last5Away", Views.array(awayForm));
		return reply;
	}

	JsonObject injuries(Req req) {
		store.optionalUser(req);
		Game g = game(req);
		JsonObject reply = Views.ok();
		reply.add("injuries", Views.object("localTeam", injuries(g.home), "awayTeam", injuries(g.away)));
		return reply;
	}

	private JsonObject injuries(Store.Team team) {
		List<JsonObject> sidelined = new ArrayList<>();
		List<JsonObject> doubtful = new ArrayList<>();
		for (Map.Entry<String, String[]> e : team.injuries.entrySet()) {
			for (Store.Player p : team.players) {
				if (p.id.equals(e.getKey())) {
					JsonObject player = views.player(p, false, false);
					player.addProperty("status", e.getValue()[0]);
					("sidelined".equals(e.getValue()[1]) ? sidelined : doubtful).add(player);
				}
			}
		}
		return Views.object("teamId", team.id, "teamName", team.name, "sidelinedPlayers", Views.array(sidelined),
				"doubtfulPlayers", Views.array(doubtful));
	}

	/**
	 * The fans' 1X2 vote: 1 home, 0 draw, 2 away, one vote a user until kick-off; -1 only reads
	 * the counts.
	 */
	JsonObject survey(Req req) {
		Game g = game(req);
		String vote = req.str("vote", "option", "surveyOption", "choice", "type");
		Map<String, String> votes = store.votes.computeIfAbsent(g.id, k -> new LinkedHashMap<>());
		if (vote != null && vote.matches("[012]")) {
			Store.User user = store.requireUser(req);
			if (g.at(store.now()).started()) {
				throw ApiException.refuse("VOTING_CLOSED", "Voting closes when the match starts.");
			}
			votes.putIfAbsent(user.id, vote);
		} else {
			store.optionalUser(req);
		}
		int[] counts = new int[3];
		for (String v : votes.values()) {
			counts[Integer.parseInt(v)]++;
		}
		JsonObject reply = Views.ok();
		reply.addProperty("vote0Num", String.valueOf(counts[0]));
		reply.addProperty("vote1Num", String.valueOf(counts[1]));
		reply.addProperty("vote2Num", String.valueOf(counts[2]));
		return reply;
	}

	/** The match forum, newest first, 20 a page; lastMessageId (when not "0") asks for those up to that id. */
	JsonObject forum(Req req) {
		store.optionalUser(req);
		Game g = game(req);
		long lastId = req.id("lastMessageId", "lastId", "messageId", "lastCommentId");
		List<JsonObject> list = new ArrayList<>();
		for (int i = store.forum.size() - 1; i >= 0 && list.size() < 20; i--) {
			Store.ForumMessage m = store.forum.get(i);
			if (m.gameId.equals(g.id) && (lastId <= 0 || m.id <= lastId)) {
				list.add(views.forumMessage(m));
			}
		}
		return Views.list("messages", list);
	}

	JsonObject writeForum(Req req) {
		Store.User user = store.requireUser(req);
		Game g = game(req);
		String text = req.str("message", "text", "comment");
		if (text == null) {
			throw ApiException.refuse("EMPTY_MESSAGE", "Please write a message.");
		}
		Store.ForumMessage m = new Store.ForumMessage();
		m.id = store.nextForumId();
		m.gameId = g.id;
		m.userId = user.id;
		m.text = text.length() > 500 ? text.substring(0, 500) : text;
		m.createdAt = store.now();
		store.forum.add(m);
		JsonObject reply = Views.ok();
		reply.addProperty("messageId", String.valueOf(m.id));
		return reply;
	}

	/** The day's finished matches that have highlight videos, by league. */
	JsonObject highlights(Req req) {
		store.optionalUser(req);
		long now = store.now();
		List<Game> list = new ArrayList<>();
		for (Game g : gamesOfDay(dayStart(req), null)) {
			if (!g.videos.isEmpty() && g.at(now).finished()) {
				list.add(g);
			}
		}
		return byLeague(list);
	}
}

/*
 * Part of the stand-in for the app's web service (see ApiServer): the JSON of the app's models.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Keys are those the app's response classes and models read (their @SerializedName values, and
 * for the models the names of their accessors). Where the app reads one datum under several names
 * (a coupon's likeCount and likes, a bet's odds and odd), each name is given. Values are text, as
 * the models hold them, except for the flags read through isX() accessors.
 */
final class Views {
	private final Store store;

	Views(Store store) {
		this.store = store;
	}

	static JsonObject object(Object... keysAndValues) {
		JsonObject json = new JsonObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			json.add((String) keysAndValues[i], element(keysAndValues[i + 1]));
		}
		return json;
	}

	static JsonElement element(Object value) {
		if (value == null) {
			return JsonNull.INSTANCE;
		}
		if (value instanceof JsonElement) {
			return (JsonElement) value;
		}
		if (value instanceof Boolean) {
			return new JsonPrimitive((Boolean) value);
		}
		if (value instanceof Number) {
			return new JsonPrimitive((Number) value);
		}
		if (value instanceof Collection) {
			JsonArray array = new JsonArray();
			for (Object item : (Collection<?>) value) {
				array.add(element(item));
			}
			return array;
		}
		return new JsonPrimitive(String.valueOf(value));
	}

	static JsonObject ok() {
		return object("success", true);
	}

	static String str(int value) {
		return value < 0 ? "" : String.valueOf(value);
	}

	// ---- places and people

	JsonObject country(Store.Country c) {
		return object("id", c.id, "countryId", c.id, "name", c.name, "code", c.code, "flagCode", c.image, "image", c.image);
	}

	JsonObject team(Store.Team t) {
		return object("id", t.id, "teamId", t.id, "name", t.name, "teamName", t.name, "imageName", t.image, "image", t.image,
				"countryId", t.countryId);
	}

	String countryImage(String countryId) {
		Store.Country c = countryId == null ? null : store.countries.get(countryId);
		return c == null ? "" : c.image;
	}

	String teamImage(String teamId) {
		Store.Team t = teamId == null ? null : store.teams.get(teamId);
		return t == null ? "" : t.image;
	}

	// ---- matches

	static String sportName(String sportId) {
		return Game.BASKETBALL.equals(sportId) ? "BASKETBALL" : "3".equals(sportId) ? "TENNIS" : "FOOTBALL";
	}

	JsonObject odd(Odds.Outcome outcome, String marketTitle) {
		return object("id", outcome.id, "name", outcome.name, "value", outcome.value, "status", "1", "state", "1",
				"banko", outcome.banko, "isBanko", outcome.banko, "bankFlag", outcome.banko ? "1" : "0",
				"closed", outcome.closed, "isClosed", outcome.closed, "disabled", outcome.closed, "isDisabled", outcome.closed,
				"betType", outcome.code, "market", marketTitle, "outcome", outcome.name);
	}

	JsonObject market(Odds.Market market) {
		JsonArray odds = new JsonArray();
		for (Odds.Outcome outcome : market.outcomes) {
			odds.add(odd(outcome, market.title));
		}
		return object("id", market.code, "title", market.title, "odds", odds);
	}

	/** A match as the live list, the match detail and the highlights read it. */
	JsonObject match(Game g, Game.State s) {
		Store.League league = g.league;
		Store.Country country = store.countries.get(league.countryId);
		List<Odds.Market> markets = s.finished() ? Odds.prematch(g) : Odds.current(g, s);
		JsonArray mainOdds = new JsonArray();
		if (!markets.isEmpty()) {
			for (Odds.Outcome outcome : markets.get(0).outcomes) {
				mainOdds.add(odd(outcome, markets.get(0).title));
			}
		}
		int[] saves = g.stat("Saves", s);
		String date = store.date(g.kickoff);
		JsonObject json = object(
				"matchId", g.id, "matchCode", g.id,
				"sport", sportName(g.sportId()), "sportType", sportName(g.sportId()), "sportId", g.sportId(),
				"leagueId", league.id, "leagueName", league.name, "leagueTitle", league.name, "leagueLogo", league.logo,
				"leagueCountry", country == null ? "" : country.name, "countryId", league.countryId,
				"flagName", country == null ? "" : country.image, "priority", league.priority, "languageCode", "en",
				"homeTeamId", g.home.id, "awayTeamId", g.away.id,
				"homeTeamName", g.home.name, "awayTeamName", g.away.name, "homeTeam", g.home.name, "awayTeam", g.away.name,
				"homeImageName", g.home.image, "awayImageName", g.away.image,
				"date", date, "matchDate", date, "startTime", String.valueOf(g.kickoff / 1000), "time", store.time(g.kickoff),
				"status", s.status, "matchStatus", s.status, "liveStatus", s.live() ? "1" : "0",
				"live", s.live(), "hasLiveOdds", s.live(), "liveOdds", s.live(),
				"minute", s.minute, "periodMinute", s.periodMinute,
				"homeScore", str(s.homeScore), "awayScore", str(s.awayScore),
				"homeRedCards", String.valueOf(s.homeRed), "awayRedCards", String.valueOf(s.awayRed),
				"homeRedCard", String.valueOf(s.homeRed), "awayRedCard", String.valueOf(s.awayRed),
				"homeHalfTimeScore", str(s.htHome), "awayHalfTimeScore", str(s.htAway),
				"referee", g.referee == null ? "" : g.referee, "stadium", g.home.stadium,
				"statisticsStatus", !g.stats.isEmpty() && s.started() ? "1" : "0",
				"savesHome", saves == null ? "" : String.valueOf(saves[0]), "savesAway", saves == null ? "" : String.valueOf(saves[1]),
				"videoUrls", s.finished() ? g.videos : List.of(),
				"odds", mainOdds,
				"event", object("homeTeam", g.home.name, "awayTeam", g.away.name, "date", date, "league", league.name));
		periods(g, s, json);
		return json;
	}

	/**
	 * Scores by period: halves for football, quarters for basketball, the games of each set for
	 * tennis, with the points of the game on and who serves it.
	 */
	private void periods(Game g, Game.State s, JsonObject json) {
		String[] home = new String[5];
		String[] away = new String[5];
		Arrays.fill(home, "");
		Arrays.fill(away, "");
		if (g.basketball() && s.started()) {
			int played = s.finished() ? 4 : Math.max(0, (int) Math.floor((1 - s.remaining) * 4 + 1e-9));
			for (int q = 0; q < played && q < 4; q++) {
				home[q] = String.valueOf(g.quarters[q][0]);
				away[q] = String.valueOf(g.quarters[q][1]);
			}
		} else if (g.tennis()) {
			for (int i = 0; i < s.sets.size() && i < 5; i++) {
				home[i] = String.valueOf(s.sets.get(i)[0]);
				away[i] = String.valueOf(s.sets.get(i)[1]);
			}
			json.addProperty("homePoints", s.homePoints);
			json.addProperty("awayPoints", s.awayPoints);
			json.addProperty("homeServe", s.live() && s.homeServe ? "1" : "0");
			json.addProperty("awayServe", s.live() && !s.homeServe ? "1" : "0");
		} else if (s.htHome >= 0) {
			home[0] = String.valueOf(s.htHome);
			away[0] = String.valueOf(s.htAway);
			if (s.gameMinute > 45 || s.finished()) {
				home[1] = String.valueOf(s.homeScore - s.htHome);
				away[1] = String.valueOf(s.awayScore - s.htAway);
			}
		}
		for (int i = 0; i < 5; i++) {
			json.addProperty("homePeriod" + (i + 1) + "Score", home[i]);
			json.addProperty("awayPeriod" + (i + 1) + "Score", away[i]);
		}
		json.addProperty("homeFirstPeriodScore", home[0]);
		json.addProperty("awayFirstPeriodScore", away[0]);
		json.addProperty("homeSecondPeriodScore", home[1]);
		json.addProperty("awaySecondPeriodScore", away[1]);
	}

	/** A match as a fixture row (standings, team fixtures, head-to-head). */
	JsonObject fixture(Game g, Game.State s, String teamId) {
		String rowNo = "0";
		if (s.finished() && teamId != null) {
			boolean isHome = teamId.equals(g.home.id);
			int own = isHome ? s.homeScore : s.awayScore;
			int other = isHome ? s.awayScore : s.homeScore;
			rowNo = own > other ? "1" : own == other ? "2" : "3";
		}
		Store.Country country = store.countries.get(g.league.countryId);
		return object("matchId", g.id, "leagueId", g.league.id, "leagueName", g.league.name,
				"categoryName", country == null ? "" : country.name, "categoryId", g.league.countryId,
				"homeTeamId", g.home.id, "awayTeamId", g.away.id, "homeTeamName", g.home.name, "awayTeamName", g.away.name,
				"homeTeamScore", s.started() ? str(s.homeScore) : "", "awayTeamScore", s.started() ? str(s.awayScore) : "",
				"matchDate", store.date(g.kickoff), "week", g.week, "status", s.status,
				"type", s.finished() ? "1" : s.live() ? "2" : "0", "rowNo", rowNo);
	}

	JsonObject player(Store.Player p, boolean home, boolean starter) {
		return object("id", p.id, "playerId", p.id, "name", p.name, "number", p.number, "shirtNumber", p.number,
				"position", p.position, "homeFlag", home ? "1" : "0", "starterFlag", starter ? "1" : "0",
				"home", home, "isHome", home, "starter", starter, "isStarter", starter, "status", "");
	}

	// ---- coupons

	/** One selection of a coupon as the coupon card reads it (the app's BetDetailsModel). */
	JsonObject bet(Store.Sel sel, int index) {
		Game g = store.games.get(sel.gameId);
		Game.State s = g.at(store.now());
		String state = s.finished() || sel.won != null ? "2" : s.live() ? "1" : "0";
		String result = sel.won == null ? "1" : sel.won ? "2" : "3";
		String odd = Odds.format(sel.odd);
		String date = store.date(g.kickoff);
		return object("index", String.valueOf(index), "matchId", sel.gameId, "sport", sportName(g.sportId()),
				"homeTeam", g.home.name, "awayTeam", g.away.name, "league", g.league.name, "date", date,
				"homeScore", str(s.homeScore), "awayScore", str(s.awayScore),
				"homeRedCard", String.valueOf(s.homeRed), "awayRedCard", String.valueOf(s.awayRed),
				"matchMinute", s.minute, "minute", s.minute, "matchStatus", s.status, "status", s.status, "statusText", s.minute,
				"state", state, "result", result, "settledFlag", sel.won == null ? "0" : "1",
				"rateName", sel.name, "name", sel.name, "outcome", sel.name, "market", Odds.title(sel.code),
				"betType", sel.code, "type", sel.code, "selection", sel.oddId, "oddsData", sel.oddId,
				"odds", odd, "odd", odd, "value", odd, "discountFlag", "0", "live", sel.live ? "1" : "0");
	}

	JsonObject coupon(Store.Post p, Store.User viewer) {
		Store.Post shown = store.coupon(p);
		Store.User owner = store.users.get(p.userId);
		String liked = viewer != null && p.likes.contains(viewer.id) ? viewer.id : "";
		String likes = String.valueOf(p.likes.size());
		JsonObject json = object("id", String.valueOf(p.id), "couponId", String.valueOf(p.id),
				"userId", p.userId, "userName", owner == null ? "" : owner.userName,
				"userImageId", p.userId, "userPicId", p.userId,
				"country", countryImage(owner == null ? null : owner.countryId),
				"team", teamImage(owner == null ? null : owner.teamId), "teamCode", teamImage(owner == null ? null : owner.teamId),
				"teamName", teamImage(owner == null ? null : owner.teamId),
				"message", p.message, "time", store.date(p.createdAt), "createdAt", store.date(p.createdAt),
				"timestamp", String.valueOf(p.createdAt),
				"likeCount", likes, "likes", likes, "likedBy", liked, "likedUserId", liked, "likeId", liked,
				"likeStatus", liked, "likeFlag", liked.isEmpty() ? "0" : "1",
				"commentCount", String.valueOf(p.comments.size()));
		if (shown != null) {
			JsonArray bets = new JsonArray();
			JsonArray matches = new JsonArray();
			for (int i = 0; i < shown.selections.size(); i++) {
				bets.add(bet(shown.selections.get(i), i));
				matches.add(object("matchId", shown.selections.get(i).gameId));
			}
			json.addProperty("status", shown.status);
			json.addProperty("totalOdds", Odds.format(shown.totalOdds));
			json.addProperty("totalPercent", String.valueOf(shown.stake));
			json.addProperty("couponHash", shown.couponHash);
			json.add("betDetails", bets);
			json.add("bets", bets.deepCopy());
			json.add("selections", bets.deepCopy());
			// only counted by the app (getMatches().size())
			json.add("matches", matches);
			if (p.share) {
				JsonObject inner = coupon(shown, viewer);
				json.add("sharedInfo", inner);
				json.add("sharedCoupon", inner.deepCopy());
			}
		}
		return json;
	}

	JsonObject comment(Store.Comment c) {
		Store.User u = store.users.get(c.userId);
		return object("commentId", String.valueOf(c.id), "messageId", String.valueOf(c.id), "userId", c.userId,
				"userName", u == null ? "" : u.userName, "message", c.text, "text", c.text, "date", store.date(c.createdAt));
	}

	JsonObject forumMessage(Store.ForumMessage m) {
		Store.User u = store.users.get(m.userId);
		return object("commentId", String.valueOf(m.id), "messageId", String.valueOf(m.id), "userId", m.userId,
				"userName", u == null ? "" : u.userName, "message", m.text, "text", m.text, "date", store.date(m.createdAt));
	}

	static JsonArray array(Collection<JsonObject> items) {
		JsonArray array = new JsonArray();
		for (JsonObject item : items) {
			array.add(item);
		}
		return array;
	}

	static JsonObject list(String key, Collection<JsonObject> items) {
		JsonObject json = ok();
		json.add(key, array(items));
		return json;
	}
}

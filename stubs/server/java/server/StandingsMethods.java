/*
 * Part of the stand-in for the app's web service (see ApiServer): standings worked out from the
 * results.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Standings categories (countries with leagues) and their leagues; a league's point table
 * (overall, home and away), form and fixtures; a team's fixtures. Tables count the finished
 * matches of the season: 3 points a win and 1 a draw (basketball: 2 a win and 1 a loss), ranked by
 * points, goal difference, goals scored, then name.
 */
final class StandingsMethods {
	private final Store store;
	private final Views views;

	StandingsMethods(Store store) {
		this.store = store;
		this.views = new Views(store);
	}

	void register(Map<String, ApiServer.Method> methods) {
		methods.put("getstandingscategorylist", this::categories);
		methods.put("getstandingsleaguelist", this::leagues);
		methods.put("getstandingspointsandform", this::pointsAndForm);
		methods.put("getstandingsfixtures", this::fixtures);
		methods.put("getstandingsfixturesbyteam", this::teamFixtures);
	}

	JsonObject categories(Req req) {
		store.optionalUser(req);
		List<JsonObject> list = new ArrayList<>();
		for (Store.Country c : store.countries.values()) {
			for (Store.League l : store.leagues.values()) {
				if (l.countryId.equals(c.id)) {
					list.add(Views.object("id", c.id, "categoryId", c.id, "name", c.name, "categoryImage", c.image,
							"countryCode", c.image, "imageName", c.image, "icon", c.image));
					break;
				}
			}
		}
		return Views.list("categories", list);
	}

	JsonObject leagues(Req req) {
		store.optionalUser(req);
		String categoryId = req.str("categoryId", "countryId");
		List<JsonObject> list = new ArrayList<>();
		for (Store.League l : store.leagues.values()) {
			if (categoryId == null || categoryId.equals(l.countryId)) {
				list.add(league(l));
			}
		}
		return Views.list("leagues", list);
	}

	private JsonObject league(Store.League l) {
		return Views.object("id", l.id, "leagueId", l.id, "name", l.name, "imageName", l.logo, "icon", l.logo,
				"countryCode", views.countryImage(l.countryId), "categoryId", l.countryId,
				"categoryImage", views.countryImage(l.countryId), "seasonId", l.currentSeason);
	}

	private Store.League league(Req req) {
		String id = req.str("leagueId", "id", "league");
		Store.League l = id == null ? null : store.leagues.get(id);
		if (l == null) {
			throw ApiException.refuse("LEAGUE_NOT_FOUND", "There is no table for this league.");
		}
		return l;
	}

	/** A season of the league by id; the current one for an unknown id (the app sends "1" or "-1" for it). */
	private static String season(Store.League l, String seasonId) {
		for (String[] s : l.seasons) {
			if (s[0].equals(seasonId)) {
				return seasonId;
			}
		}
		return l.currentSeason;
	}

	/** Seasons newest first. */
	private static List<JsonObject> seasons(Store.League l) {
		List<JsonObject> list = new ArrayList<>();
		for (int i = l.seasons.size() - 1; i >= 0; i--) {
			list.add(Views.object("seasonId", l.seasons.get(i)[0], "season", l.seasons.get(i)[1]));
		}
		return list;
	}

	private List<Game> games(Store.League l, String seasonId) {
		List<Game> list = new ArrayList<>();
		for (Game g : store.games.values()) {
			if (g.league == l && g.seasonId.equals(seasonId)) {
				list.add(g);
			}
		}
		list.sort(Comparator.comparingLong((Game g) -> g.kickoff).thenComparing(g -> g.id));
		return list;
	}

	/** One team's line of a table. */
	static final class Line {
		final Store.Team team;
		int played;
		int won;
		int drawn;
		int lost;
		int scored;
		int conceded;
		int points;
		/** Results, the latest first: W, D or L. */
		final List<String> form = new ArrayList<>();

		Line(Store.Team team) {
			this.team = team;
		}

		void add(int own, int other, boolean basketball) {
			played++;
			scored += own;
			conceded += other;
			if (own > other) {
				won++;
				points += basketball ? 2 : 3;
				form.add(0, "W");
			} else if (own == other) {
				drawn++;
				points += 1;
				form.add(0, "D");
			} else {
				lost++;
				points += basketball ? 1 : 0;
				form.add(0, "L");
			}
		}
	}

	/**
	 * The table of a season: 0 overall, 1 home matches only, 2 away matches only. A cup's table
	 * holds the teams that have played in it.
	 */
	List<Line> table(Store.League l, String seasonId, int which) {
		long now = store.now();
		Map<String, Line> lines = new LinkedHashMap<>();
		for (Store.Team t : store.teams.values()) {
			if (l.id.equals(t.leagueId)) {
				lines.put(t.id, new Line(t));
			}
		}
		for (Game g : games(l, seasonId)) {
			Game.State s = g.at(now);
			if (!s.finished()) {
				continue;
			}
			if (which != 2) {
				lines.computeIfAbsent(g.home.id, k -> new Line(g.home)).add(s.homeScore, s.awayScore, g.basketball());
			}
			if (which != 1) {
				lines.computeIfAbsent(g.away.id, k -> new Line(g.away)).add(s.awayScore, s.homeScore, g.basketball());
			}
		}
		List<Line> list = new ArrayList<>(lines.values());
		for (Line line : list) {
			line.form.clear();
			line.form.addAll(form(l, seasonId, line.team, which));
		}
		list.sort(Comparator.comparingInt((Line x) -> -x.points).thenComparingInt(x -> -(x.scored - x.conceded))
				.thenComparingInt(x -> -x.scored).thenComparing(x -> x.team.name));
		return list;
	}

	/** A team's last five results up to that season (going back into the season before when needed), the latest first. */
	private List<String> form(Store.League l, String seasonId, Store.Team team, int which) {
		long now = store.now();
		List<Game> list = new ArrayList<>();
		for (Game g : store.games.values()) {
			boolean plays = (which != 2 && g.home == team) || (which != 1 && g.away == team);
			if (g.league == l && plays && g.seasonId.compareTo(seasonId) <= 0 && g.at(now).finished()) {
				list.add(g);
			}
		}
		list.sort(Comparator.comparingLong((Game g) -> g.kickoff).reversed());
		List<String> form = new ArrayList<>();
		for (Game g : list.subList(0, Math.min(5, list.size()))) {
			Game.State s = g.at(now);
			int own = g.home == team ? s.homeScore : s.awayScore;
			int other = g.home == team ? s.awayScore : s.homeScore;
			form.add(own > other ? "W" : own == other ? "D" : "L");
		}
		return form;
	}

	JsonObject pointsAndForm(Req req) {
		store.optionalUser(req);
		Store.League l = league(req);
		String seasonId = season(l, req.str("seasonId", "season"));
		List<Line> overall = table(l, seasonId, 0);
		Map<String, String> zones = new LinkedHashMap<>();
		for (int i = 0; i < overall.size(); i++) {
			for (String[] z : l.zones) {
				if (i + 1 >= Integer.parseInt(z[3]) && i + 1 <= Integer.parseInt(z[4])) {
					zones.put(overall.get(i).team.id, z[0]);
				}
			}
		}
		List<JsonObject> points = new ArrayList<>();
		String[] types = {"1", "2", "3"};
		for (int which = 0; which < 3; which++) {
			List<Line> table = which == 0 ? overall : table(l, seasonId, which);
			for (int i = 0; i < table.size(); i++) {
				points.add(row(table.get(i), i + 1, types[which], zones.getOrDefault(table.get(i).team.id, "0")));
			}
		}
		List<JsonObject> statuses = new ArrayList<>();
		for (String[] z : l.zones) {
			statuses.add(Views.object("statusId", z[0], "statusName", z[1], "statusColor", z[2], "backgroundDrawable", 0));
		}
		long now = store.now();
		List<JsonObject> next = new ArrayList<>();
		List<JsonObject> last = new ArrayList<>();
		List<Game> games = games(l, seasonId);
		for (Game g : games) {
			Game.State s = g.at(now);
			if (!s.finished() && next.size() < 10) {
				next.add(views.fixture(g, s, null));
			}
		}
		for (int i = games.size() - 1; i >= 0 && last.size() < 10; i--) {
			Game.State s = games.get(i).at(now);
			if (s.finished()) {
				last.add(views.fixture(games.get(i), s, null));
			}
		}
		JsonObject reply = Views.ok();
		reply.add("points", Views.array(points));
		reply.add("seasons", Views.array(seasons(l)));
		reply.add("stasuses", Views.array(statuses));
		reply.add("fixtureNext10Match", Views.array(next));
		reply.add("fixtureLast10Match", Views.array(last));
		reply.add("groups", Views.array(List.of()));
		return reply;
	}

	private static JsonObject row(Line line, int rank, String type, String groupId) {
		String[] form = new String[5];
		for (int i = 0; i < 5; i++) {
			form[i] = i < line.form.size() ? line.form.get(i) : "";
		}
		String points = String.valueOf(line.points);
		String played = String.valueOf(line.played);
		return Views.object("rank", String.valueOf(rank), "teamId", line.team.id, "teamName", line.team.name,
				"O", played, "G", String.valueOf(line.won), "B", String.valueOf(line.drawn), "M", String.valueOf(line.lost),
				"A", String.valueOf(line.scored), "Y", String.valueOf(line.conceded), "P", points,
				"Average", String.valueOf(line.scored - line.conceded), "type", type, "groupId", groupId,
				"pointId", type + "-" + line.team.id, "groupName", "", "played", played, "points", points,
				"R1", form[0], "R2", form[1], "R3", form[2], "R4", form[3], "R5", form[4],
				"groupBackground", 0, "groupHeader", false);
	}

	/** The season's matches week by week. */
	JsonObject fixtures(Req req) {
		store.optionalUser(req);
		Store.League l = league(req);
		String seasonId = season(l, req.str("seasonId", "season"));
		long now = store.now();
		Map<String, List<JsonObject>> weeks = new LinkedHashMap<>();
		List<Game> games = games(l, seasonId);
		games.sort(Comparator.comparingInt((Game g) -> Integer.parseInt(g.week)).thenComparingLong(g -> g.kickoff));
		for (Game g : games) {
			weeks.computeIfAbsent(g.week, k -> new ArrayList<>()).add(views.fixture(g, g.at(now), null));
		}
		List<JsonObject> list = new ArrayList<>();
		for (Map.Entry<String, List<JsonObject>> e : weeks.entrySet()) {
			list.add(Views.object("weekName", "Week " + e.getKey(), "weekNumber", e.getKey(), "fixtures", Views.array(e.getValue())));
		}
		return Views.list("standingFixtures", list);
	}

	/** A team's matches of a season (the current one for "-1"), with its coach and recent form. */
	JsonObject teamFixtures(Req req) {
		store.optionalUser(req);
		String teamId = req.str("teamId", "team");
		Store.Team team = teamId == null ? null : store.teams.get(teamId);
		if (team == null) {
			throw ApiException.refuse("TEAM_NOT_FOUND", "There is no detail about this team.");
		}
		Store.League l = store.leagues.get(team.leagueId);
		String seasonId = season(l, req.str("seasonId", "season"));
		long now = store.now();
		List<JsonObject> fixtures = new ArrayList<>();
		List<String> homeForm = new ArrayList<>();
		List<String> awayForm = new ArrayList<>();
		for (Game g : games(l, seasonId)) {
			if (g.home != team && g.away != team) {
				continue;
			}
			Game.State s = g.at(now);
			fixtures.add(views.fixture(g, s, team.id));
			if (s.finished()) {
				boolean home = g.home == team;
				int own = home ? s.homeScore : s.awayScore;
				int other = home ? s.awayScore : s.homeScore;
				(home ? homeForm : awayForm).add(0, own > other ? "W" : own == other ? "D" : "L");
			}
		}
		JsonObject reply = Views.ok();
		reply.add("seasons", Views.array(seasons(l)));
		reply.add("standingFixtures", Views.array(List.of(Views.object("weekName", l.name, "fixtures", Views.array(fixtures)))));
		reply.addProperty("director", team.director);
		reply.addProperty("flagImgUrl", team.image);
		reply.addProperty("teamHomeFive", String.join(",", homeForm.subList(0, Math.min(5, homeForm.size()))));
		reply.addProperty("teamAwayFive", String.join(",", awayForm.subList(0, Math.min(5, awayForm.size()))));
		return reply;
	}
}

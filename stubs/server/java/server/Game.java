/*
 * Part of the stand-in for the app's web service (see ApiServer): one match of the data files
 * and how it stands at a given moment.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * A match plays out on the service's clock from its kick-off: a football match has two halves of
 * 45 minutes with a 15 minute break and ends 110 minutes after kick-off; a basketball match has
 * four quarters of 12 minutes (shown as 10) and ends 72 minutes after tip-off; a tennis match
 * plays its sets a game every 4 minutes. Goals, cards and the other events of the data show up as
 * their minute passes, so scores are always what the events so far make them.
 */
final class Game {
	static final String FOOTBALL = "1";
	static final String BASKETBALL = "2";
	static final String TENNIS = "3";
	static final int TENNIS_GAME_MINUTES = 4;
	private static final String[] POINTS = {"0", "15", "30", "40"};

	final String id;
	final Store.League league;
	final String seasonId;
	final String week;
	final Store.Team home;
	final Store.Team away;
	final long kickoff;
	final double xgHome;
	final double xgAway;
	final String referee;
	final List<Event> events;
	final Map<String, int[]> stats;
	final List<String> videos;
	/** Basketball: the points of each quarter; tennis: the games of each set. */
	final int[][] quarters;
	final double homeWin;
	final double line;

	static final class Event {
		final int minute;
		final String type;
		final String side;
		final String player;
		final String player2;

		Event(int minute, String type, String side, String player, String player2) {
			this.minute = minute;
			this.type = type;
			this.side = side;
			this.player = player;
			this.player2 = player2;
		}

		boolean home() {
			return "H".equals(side);
		}
	}

	/** The match at one moment. Scores are -1 before kick-off. */
	static final class State {
		String status = "0";
		String minute = "";
		String periodMinute = "";
		int gameMinute;
		int homeScore = -1;
		int awayScore = -1;
		int htHome = -1;
		int htAway = -1;
		int homeRed;
		int awayRed;
		final List<Event> shown = new ArrayList<>();
		/** Fraction of the match still to play, 1 before kick-off and 0 at the end. */
		double remaining = 1;
		/** Tennis: the games of each set begun, the points of the game on and who serves it. */
		final List<int[]> sets = new ArrayList<>();
		String homePoints = "";
		String awayPoints = "";
		boolean homeServe;

		boolean live() {
			return "1".equals(status);
		}

		boolean finished() {
			return "2".equals(status);
		}

		boolean started() {
			return !"0".equals(status);
		}
	}

	Game(String id, Store.League league, String seasonId, String week, Store.Team home, Store.Team away, long kickoff,
			double xgHome, double xgAway, String referee, List<Event> events, Map<String, int[]> stats, List<String> videos,
			int[][] quarters, double homeWin, double line) {
		this.id = id;
		this.league = league;
		this.seasonId = seasonId;
		this.week = week;
		this.home = home;
		this.away = away;
		this.kickoff = kickoff;
		this.xgHome = xgHome;
		this.xgAway = xgAway;
		this.referee = referee;
		this.events = events;
		this.stats = stats;
		this.videos = videos;
		this.quarters = quarters;
		this.homeWin = homeWin;
		this.line = line;
	}

	boolean basketball() {
		return BASKETBALL.equals(league.sportId);
	}

	boolean tennis() {
		return TENNIS.equals(league.sportId);
	}

	String sportId() {
		return league.sportId;
	}

	/**
	 * Goals for a past match that the data gives only as a final score: minutes and scorers are
	 * drawn from the match id, so they are the same on every start.
	 */
	static List<Event> goalsFor(String id, int homeGoals, int awayGoals, Store.Team home, Store.Team away) {
		Random random = new Random(id.hashCode());
		List<Event> list = new ArrayList<>();
		for (int side = 0; side < 2; side++) {
			Store.Team team = side == 0 ? home : away;
			int goals = side == 0 ? homeGoals : awayGoals;
			for (int i = 0; i < goals; i++) {
				list.add(new Event(2 + random.nextInt(89), "goal", side == 0 ? "H" : "A", scorer(team, random), null));
			}
			for (int i = random.nextInt(3); i > 0; i--) {
				list.add(new Event(5 + random.nextInt(85), "yellow", side == 0 ? "H" : "A",
						team.players.get(1 + random.nextInt(10)).id, null));
			}
		}
		list.sort(Comparator.comparingInt(e -> e.minute));
		return list;
	}

	private static String scorer(Store.Team team, Random random) {
		List<Store.Player> pool = new ArrayList<>();
		for (Store.Player p : team.players.subList(0, Math.min(11, team.players.size()))) {
			int weight = "FW".equals(p.position) ? 5 : "MF".equals(p.position) ? 3 : "GK".equals(p.position) ? 0 : 1;
			for (int i = 0; i < weight; i++) {
				pool.add(p);
			}
		}
		return pool.isEmpty() ? team.players.get(0).id : pool.get(random.nextInt(pool.size())).id;
	}

	State at(long now) {
		return basketball() ? basketballAt(now) : tennis() ? tennisAt(now) : footballAt(now);
	}

	/**
	 * Within a set the games go to either side in turn while both still have games to win, then
	 * to the set's winner, so a set won 6-4 stands 4-4 before its last two games.
	 */
	private static boolean homeWinsGame(int[] set, int game) {
		return game < 2 * Math.min(set[0], set[1]) ? game % 2 == 0 : set[0] > set[1];
	}

	/** The score is the sets won; the home player serves the first game. */
	private State tennisAt(long now) {
		State s = new State();
		double elapsed = (now - kickoff) / 60000.0;
		if (elapsed < 0) {
			return s;
		}
		int total = 0;
		for (int[] set : quarters) {
			total += set[0] + set[1];
		}
		int played = Math.min(total, (int) (elapsed / TENNIS_GAME_MINUTES));
		s.status = played == total ? "2" : "1";
		s.minute = s.finished() ? "FT" : "";
		s.remaining = 1 - played / (double) total;
		s.homeScore = 0;
		s.awayScore = 0;
		int left = played;
		for (int i = 0; i < quarters.length && (left > 0 || s.live()); i++) {
			int[] set = quarters[i];
			if (left >= set[0] + set[1]) {
				s.sets.add(set);
				if (set[0] > set[1]) {
					s.homeScore++;
				} else {
					s.awayScore++;
				}
				left -= set[0] + set[1];
				continue;
			}
			int[] games = new int[2];
			for (int game = 0; game < left; game++) {
				games[homeWinsGame(set, game) ? 0 : 1]++;
			}
			s.sets.add(games);
			s.minute = "Set " + (i + 1);
			int point = Math.min(3, (int) ((elapsed / TENNIS_GAME_MINUTES - played) * 4));
			boolean home = homeWinsGame(set, left);
			s.homePoints = POINTS[home ? point : point / 2];
			s.awayPoints = POINTS[home ? point / 2 : point];
			s.homeServe = played % 2 == 0;
			break;
		}
		return s;
	}

	private State footballAt(long now) {
		State s = new State();
		double elapsed = (now - kickoff) / 60000.0;
		if (elapsed < 0) {
			return s;
		}
		if (elapsed < 47) {
			s.status = "1";
			s.gameMinute = Math.min(45, (int) elapsed + 1);
			s.minute = String.valueOf(s.gameMinute);
		} else if (elapsed < 62) {
			s.status = "1";
			s.gameMinute = 45;
			s.minute = "HT";
		} else if (elapsed < 110) {
			s.status = "1";
			s.gameMinute = Math.min(90, 46 + (int) (elapsed - 62));
			s.minute = String.valueOf(s.gameMinute);
		} else {
			s.status = "2";
			s.gameMinute = 90;
			s.minute = "FT";
		}
		s.remaining = s.finished() ? 0 : (90 - s.gameMinute) / 90.0;
		s.homeScore = 0;
		s.awayScore = 0;
		for (Event e : events) {
			if (e.minute > s.gameMinute) {
				continue;
			}
			s.shown.add(e);
			if ("goal".equals(e.type)) {
				if (e.home()) {
					s.homeScore++;
				} else {
					s.awayScore++;
				}
			} else if ("red".equals(e.type)) {
				if (e.home()) {
					s.homeRed++;
				} else {
					s.awayRed++;
				}
			}
		}
		if (s.finished() || "HT".equals(s.minute) || s.gameMinute > 45) {
			s.htHome = 0;
			s.htAway = 0;
			for (Event e : events) {
				if ("goal".equals(e.type) && e.minute <= 45) {
					if (e.home()) {
						s.htHome++;
					} else {
						s.htAway++;
					}
				}
			}
		}
		return s;
	}

	private State basketballAt(long now) {
		State s = new State();
		double elapsed = (now - kickoff) / 60000.0;
		if (elapsed < 0) {
			return s;
		}
		double[] starts = {0, 15, 42, 57};
		int quarter = -1;
		double inQuarter = 0;
		boolean pause = false;
		if (elapsed >= 72) {
			s.status = "2";
			s.minute = "FT";
			quarter = 4;
		} else {
			s.status = "1";
			for (int q = 3; q >= 0; q--) {
				if (elapsed >= starts[q]) {
					quarter = q;
					inQuarter = elapsed - starts[q];
					break;
				}
			}
			if (inQuarter >= 12) {
				// between quarters: the quarter just played counts in full
				pause = true;
				inQuarter = 12;
			}
			if (pause && quarter == 1) {
				s.minute = "HT";
			} else {
				s.minute = "Q" + (quarter + 1);
				s.periodMinute = String.valueOf(Math.min(10, (int) (inQuarter * 10 / 12) + 1));
			}
		}
		s.homeScore = 0;
		s.awayScore = 0;
		for (int q = 0; q < 4 && q <= quarter; q++) {
			double part = q < quarter || quarter == 4 ? 1 : inQuarter / 12.0;
			s.homeScore += (int) Math.round(quarters[q][0] * part);
			s.awayScore += (int) Math.round(quarters[q][1] * part);
		}
		if (s.finished() && s.homeScore == s.awayScore) {
			// a draw is settled in overtime
			s.homeScore += 3;
		}
		if (quarter >= 2 || (quarter == 1 && pause)) {
			s.htHome = quarters[0][0] + quarters[1][0];
			s.htAway = quarters[0][1] + quarters[1][1];
		}
		s.remaining = s.finished() ? 0 : 1 - ((quarter < 0 ? 0 : quarter) * 12 + inQuarter) / 48.0;
		return s;
	}

	/** The value of a statistic at this moment: counts grow with the minutes played. */
	int[] stat(String name, State s) {
		int[] full = stats.get(name);
		if (full == null || !s.started()) {
			return null;
		}
		if (name.startsWith("Possestion") || s.finished()) {
			return full;
		}
		double part = s.gameMinute / 90.0;
		return new int[] {(int) Math.round(full[0] * part), (int) Math.round(full[1] * part)};
	}

	/** Starters first, then substitutes; players out injured or suspended are left out. */
	List<Store.Player> squad(Store.Team team) {
		List<Store.Player> list = new ArrayList<>();
		for (Store.Player p : team.players) {
			if (!"sidelined".equals(team.injuries.get(p.id) == null ? null : team.injuries.get(p.id)[1])) {
				list.add(p);
			}
		}
		return Collections.unmodifiableList(list);
	}

	private List<String> bankos;

	/** The ids of the 1X2 outcomes that are a banko before kick-off. */
	List<String> prematchBankos() {
		if (bankos == null) {
			bankos = new ArrayList<>();
			List<String> found = new ArrayList<>();
			if (FOOTBALL.equals(sportId())) {
				for (Odds.Outcome o : Odds.prematch(this).get(0).outcomes) {
					if (!o.closed && Double.parseDouble(o.value) <= Odds.BANKO) {
						found.add(o.id);
					}
				}
			}
			bankos = found;
		}
		return bankos;
	}

	int starters() {
		return basketball() ? 5 : 11;
	}
}

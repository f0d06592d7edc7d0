/*
 * Part of the stand-in for the app's web service (see ApiServer): the odds of a match and how a
 * bet on one of them ends.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Odds come from each match's expected goals in the data (for basketball: the home side's chance
 * and the points line) with a 7% margin. Before kick-off they are the pre-match odds; while a match
 * is live they are worked out again from the score and the time left (in steps of 15 minutes, or
 * a quarter), so a goal moves them; a finished match has none. An outcome that can no longer win or
 * lose is closed. A 1X2 outcome at 1.80 or less before kick-off is a banko (the pick of the match).
 */
final class Odds {
	static final double MARGIN = 1.07;
	static final double BANKO = 1.80;

	static final String[][] FOOTBALL = {
			{"1", "3Way Result", "1", "X", "2"},
			{"2", "Double Chance", "1X", "12", "X2"},
			{"3", "Over/Under", "1.5 Over", "1.5 Under", "2.5 Over", "2.5 Under", "3.5 Over", "3.5 Under"},
			{"4", "Both Teams to Score", "Yes", "No"},
			{"5", "3Way Result 1st Half", "FH 1", "FH X", "FH 2"},
			{"6", "Correct Score", "0:0", "1:0", "0:1", "1:1", "2:0", "0:2", "2:1", "1:2", "2:2", "3:0", "0:3", "3:1", "1:3",
					"3:2", "2:3", "3:3"},
	};

	static final class Market {
		final String code;
		final String title;
		final List<Outcome> outcomes = new ArrayList<>();

		Market(String code, String title) {
			this.code = code;
			this.title = title;
		}
	}

	static final class Outcome {
		final String id;
		final String code;
		final String name;
		final double probability;
		final String value;
		final boolean closed;
		final boolean banko;

		Outcome(String id, String code, String name, double probability, boolean banko) {
			this.id = id;
			this.code = code;
			this.name = name;
			this.probability = probability;
			this.closed = probability < 0.003 || probability > 0.997;
			this.value = closed ? "-" : format(Math.min(250, Math.max(1.01, 1 / (probability * MARGIN))));
			this.banko = banko;
		}
	}

	private Odds() {
	}

	static String format(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	static String oddId(Game g, String code, int index) {
		return g.id + "-" + code + "-" + index;
	}

	/** The markets on offer now: pre-match, live, or none once the match is over (none on tennis). */
	static List<Market> current(Game g, Game.State s) {
		if (s.finished() || g.tennis()) {
			return new ArrayList<>();
		}
		return s.started() ? live(g, s) : prematch(g);
	}

	static List<Market> prematch(Game g) {
		if (g.tennis()) {
			return new ArrayList<>();
		}
		return g.basketball() ? basketball(g, 0, 0, 1) : football(g, 0, 0, 0, 0, 1, 0.45, g.prematchBankos());
	}

	static List<Market> live(Game g, Game.State s) {
		if (g.basketball()) {
			double remaining = Math.ceil(s.remaining * 4) / 4;
			return basketball(g, s.homeScore, s.awayScore, remaining);
		}
		int step = (s.gameMinute / 15) * 15;
		double remaining = (90 - step) / 90.0;
		double firstHalfLeft = s.htHome >= 0 ? -1 : Math.max(0, 45 - step) / 90.0;
		int hh = s.homeScore;
		int ha = s.awayScore;
		if (s.htHome >= 0) {
			hh = s.htHome;
			ha = s.htAway;
		}
		return football(g, s.homeScore, s.awayScore, hh, ha, remaining, firstHalfLeft, g.prematchBankos());
	}

	private static List<Market> football(Game g, int ch, int ca, int hh, int ha, double remaining, double firstHalfLeft,
			List<String> bankos) {
		double[][] full = distribution(ch, ca, g.xgHome * remaining, g.xgAway * remaining);
		double[][] half = firstHalfLeft < 0 ? null : distribution(hh, ha, g.xgHome * firstHalfLeft, g.xgAway * firstHalfLeft);
		List<Market> markets = new ArrayList<>();
		for (String[] def : FOOTBALL) {
			if ("5".equals(def[0]) && half == null) {
				continue;
			}
			Market market = new Market(def[0], def[1]);
			for (int i = 2; i < def.length; i++) {
				double p = 0;
				double[][] table = "5".equals(def[0]) ? half : full;
				for (int h = 0; h < table.length; h++) {
					for (int a = 0; a < table[h].length; a++) {
						if (table[h][a] > 0 && Boolean.TRUE.equals(wins(def[0], def[i], h, a, h, a))) {
							p += table[h][a];
						}
					}
				}
				String id = oddId(g, def[0], i - 2);
				market.outcomes.add(new Outcome(id, def[0], def[i], p, bankos.contains(id)));
			}
			markets.add(market);
		}
		return markets;
	}

	private static List<Market> basketball(Game g, int hs, int as, double remaining) {
		double sd = 12 * Math.sqrt(Math.max(remaining, 0.0001));
		double expectedMargin = (hs - as) + inverseNormal(g.homeWin) * 12 * remaining;
		double pHome = remaining <= 0 ? (hs > as ? 1 : 0) : normal(expectedMargin / sd);
		double expectedTotal = hs + as + g.line * remaining;
		double pOver = remaining <= 0 ? (hs + as > g.line ? 1 : 0) : normal((expectedTotal - g.line) / (15 * Math.sqrt(remaining)));
		List<Market> markets = new ArrayList<>();
		Market winner = new Market("7", "Home/Away");
		winner.outcomes.add(new Outcome(oddId(g, "7", 0), "7", "1", pHome, false));
		winner.outcomes.add(new Outcome(oddId(g, "7", 1), "7", "2", 1 - pHome, false));
		markets.add(winner);
		Market total = new Market("8", "Over/Under (Including OT)");
		String line = String.format(Locale.US, "%.1f", g.line);
		total.outcomes.add(new Outcome(oddId(g, "8", 0), "8", line + " Over", pOver, false));
		total.outcomes.add(new Outcome(oddId(g, "8", 1), "8", line + " Under", 1 - pOver, false));
		markets.add(total);
		return markets;
	}

	/** Final scores: the current score plus goals still to come (Poisson), up to ten more a side. */
	private static double[][] distribution(int ch, int ca, double lh, double la) {
		double[] ph = poisson(lh);
		double[] pa = poisson(la);
		double[][] table = new double[ch + ph.length][ca + pa.length];
		for (int i = 0; i < ph.length; i++) {
			for (int j = 0; j < pa.length; j++) {
				table[ch + i][ca + j] = ph[i] * pa[j];
			}
		}
		return table;
	}

	private static double[] poisson(double lambda) {
		double[] p = new double[11];
		double term = Math.exp(-lambda);
		for (int k = 0; k < p.length; k++) {
			p[k] = term;
			term = term * lambda / (k + 1);
		}
		return p;
	}

	/** Standard normal distribution function (Abramowitz and Stegun 7.1.26). */
	static double normal(double x) {
		double t = 1 / (1 + 0.3275911 * Math.abs(x) / Math.sqrt(2));
		double y = 1 - (((((1.061405429 * t - 1.453152027) * t) + 1.421413741) * t - 0.284496736) * t + 0.254829592) * t
				* Math.exp(-x * x / 2);
		return x >= 0 ? (1 + y) / 2 : (1 - y) / 2;
	}

	static double inverseNormal(double p) {
		double low = -6;
		double high = 6;
		for (int i = 0; i < 60; i++) {
			double mid = (low + high) / 2;
			if (normal(mid) < p) {
				low = mid;
			} else {
				high = mid;
			}
		}
		return (low + high) / 2;
	}

	/**
	 * Whether a bet on this outcome wins with this final score (and half-time score, for the 1st
	 * half market); null for an unknown outcome.
	 */
	static Boolean wins(String code, String name, int h, int a, int hh, int ha) {
		switch (code) {
			case "1":
				return "1".equals(name) ? h > a : "X".equals(name) ? h == a : "2".equals(name) ? (Boolean) (h < a) : null;
			case "2":
				return "1X".equals(name) ? h >= a : "12".equals(name) ? h != a : "X2".equals(name) ? (Boolean) (h <= a) : null;
			case "3":
			case "8": {
				String[] parts = name.split(" ");
				if (parts.length != 2) {
					return null;
				}
				double limit = Double.parseDouble(parts[0]);
				return "Over".equals(parts[1]) ? h + a > limit : "Under".equals(parts[1]) ? (Boolean) (h + a < limit) : null;
			}
			case "4":
				return "Yes".equals(name) ? h > 0 && a > 0 : "No".equals(name) ? (Boolean) (h == 0 || a == 0) : null;
			case "5":
				return "FH 1".equals(name) ? hh > ha : "FH X".equals(name) ? hh == ha : "FH 2".equals(name) ? (Boolean) (hh < ha) : null;
			case "6": {
				String[] parts = name.split(":");
				return parts.length == 2 ? (Boolean) (h == Integer.parseInt(parts[0]) && a == Integer.parseInt(parts[1])) : null;
			}
			case "7":
				return "1".equals(name) ? h > a : "2".equals(name) ? (Boolean) (h < a) : null;
			default:
				return null;
		}
	}

	/** The outcome with this id among the markets, or null. */
	static Outcome find(List<Market> markets, String oddId) {
		for (Market m : markets) {
			for (Outcome o : m.outcomes) {
				if (o.id.equals(oddId)) {
					return o;
				}
			}
		}
		return null;
	}

	/** The outcome with this market code and name, or (no code given) with this name, or null. */
	static Outcome findByName(List<Market> markets, String code, String name) {
		for (Market m : markets) {
			if (code != null && !m.code.equals(code)) {
				continue;
			}
			for (Outcome o : m.outcomes) {
				if (o.name.equalsIgnoreCase(name)) {
					return o;
				}
			}
		}
		return null;
	}

	static String title(String code) {
		for (String[] def : FOOTBALL) {
			if (def[0].equals(code)) {
				return def[1];
			}
		}
		return "7".equals(code) ? "Home/Away" : "8".equals(code) ? "Over/Under (Including OT)" : "";
	}
}

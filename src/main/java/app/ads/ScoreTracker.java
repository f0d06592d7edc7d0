/*
 * Keeps one MatchSnapshot per match id in a single shared instance and reports what changed since
 * the previous call for that match.
 */
package app.ads;

import android.text.TextUtils;

import java.util.HashMap;

public enum ScoreTracker {
    INSTANCE;

    public final HashMap<String, MatchSnapshot> snapshots = new HashMap<>();

    // Store latest score + return what changed
    public ScoreChangeType detectChange(String matchId, String home, String away, String homeRed, String awayRed) {
        // An empty id is never stored.
        if (TextUtils.isEmpty(matchId)) return ScoreChangeType.NO_CHANGE;

        // Safe defaults
        home = TextUtils.isEmpty(home) ? "0" : home;
        // Missing values count as "0", so a score going from empty to "0" is not a change.
        away = TextUtils.isEmpty(away) ? "0" : away;
        homeRed = TextUtils.isEmpty(homeRed) ? "0" : homeRed;
        awayRed = TextUtils.isEmpty(awayRed) ? "0" : awayRed;

        MatchSnapshot snap = snapshots.get(matchId);

        // First time only -> store snapshot
        if (snap == null) {
            snap = new MatchSnapshot();

            snap.setHomeScore(home);
            snap.setAwayScore(away);
            snap.setHomeRedCard(homeRed);
            snap.setAwayRedCard(awayRed);

            snapshots.put(matchId, snap);
            return ScoreChangeType.NO_CHANGE; // do not trigger on first load
        }

        ScoreChangeType change = ScoreChangeType.NO_CHANGE;
        // Only the first difference, in the order home score, away score, home red, away red, is
        // reported and saved. If home goes from "1" to "2" and away from "0" to "1" together, this
        // returns HOME_TEAM_SCORE, and the next call with the same values returns AWAY_TEAM_SCORE.
        if (!home.equals(snap.getHomeScore())) {
            change = ScoreChangeType.HOME_TEAM_SCORE;
            snap.setHomeScore(home);
        } else if (!away.equals(snap.getAwayScore())) {
            change = ScoreChangeType.AWAY_TEAM_SCORE;
            snap.setAwayScore(away);
        } else if (!homeRed.equals(snap.getHomeRedCard())) {
            change = ScoreChangeType.HOME_TEAM_RED_CARD;
            snap.setHomeRedCard(homeRed);
        } else if (!awayRed.equals(snap.getAwayRedCard())) {
            change = ScoreChangeType.AWAY_TEAM_RED_CARD;
            snap.setAwayRedCard(awayRed);
        }
        snapshots.put(matchId, snap);
        return change;
    }

}

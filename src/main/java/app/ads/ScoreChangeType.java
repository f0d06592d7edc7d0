/*
 * Names the one value detectChange saw change, or none.
 */
package app.ads;

public enum ScoreChangeType {
    HOME_TEAM_SCORE,
    AWAY_TEAM_SCORE,
    HOME_TEAM_RED_CARD,
    AWAY_TEAM_RED_CARD,
    NO_CHANGE;
}

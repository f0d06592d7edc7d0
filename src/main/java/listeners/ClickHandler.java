package listeners;

/**
 * A match row was tapped. Implementations open the match detail screen for matchId, with the
 * live-odds page when liveOdds is true.
 */
public interface ClickHandler {
    void onMatchClick(String matchId, boolean liveOdds);
}

package listeners;

import models.League2;

/**
 * Taps on a league: its header row (the league itself), its ranking table (by league id), or its
 * standings detail (id, name, and the country or category shown with it).
 */
public interface LiveMatchListener {
    void onLeagueClick(League2 league);

    void onCategoryClick(String leagueId);

    void onStandingsClick(String leagueId, String leagueName, String country);
}

package listeners;

import models.TipsterRank;

/**
 * A tipster row of a ranking list was tapped.
 */
public interface RankClickHandler {
    void onRankClick(TipsterRank rank);
}

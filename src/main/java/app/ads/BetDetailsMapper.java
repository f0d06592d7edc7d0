/*
 * Copies the fields of a Match, and of its event, into a new BetDetailsModel. Each source value is
 * copied only when present, so anything missing keeps the model's own default. The method never
 * returns null.
 */
package app.ads;

import android.text.TextUtils;

import models.BetDetailsModel;
import models.Match;

public abstract class BetDetailsMapper {
    public static BetDetailsModel mapToDetails(Match match) {
        BetDetailsModel details = new BetDetailsModel();

        // A null match yields a model with nothing set.
        if (match != null) {
            if (match.getEvent() != null) {
                if (match.getEvent().getHomeTeam() != null)
                    details.setHomeTeam(match.getEvent().getHomeTeam());
                if (match.getEvent().getAwayTeam() != null)
                    details.setAwayTeam(match.getEvent().getAwayTeam());
                if (match.getEvent().getDate() != null)
                    details.setDate(match.getEvent().getDate());
                if (match.getEvent().getLeague() != null)
                    details.setLeague(match.getEvent().getLeague());
            }
            // Minute, status and odd use TextUtils.isEmpty, so an empty string is skipped as well
            // as null; the other fields skip only null.
            if (!TextUtils.isEmpty(match.getMinute()))
                details.setMinute(match.getMinute());

            if (!TextUtils.isEmpty(match.getStatus()))
                details.setStatus(match.getStatus());

            if (match.getHomeRedCard() != null)
                details.setHomeRedCard(match.getHomeRedCard());

            if (match.getAwayRedCard() != null)
                details.setAwayRedCard(match.getAwayRedCard());

            if (match.getHomeScore() != null)
                details.setHomeScore(match.getHomeScore());
            if (match.getAwayScore() != null)
                details.setAwayScore(match.getAwayScore());

            if (match.getName() != null)
                details.setName(match.getName());

            if (!TextUtils.isEmpty(match.getOdd()))
                details.setOdd(match.getOdd());

            // Type, match id and sport id are copied as they are, even when null.
            details.setType(match.getType());
            // Live is carried as the string "1" for a live match and as null otherwise.
            details.setLive(match.isLive() ? "1" : null);
            // The coupon screen and the service know a bet by its match and the id of the
            // picked odd; the odd's name is the rate name shown.
            details.setMatchId(match.getMatchId());
            details.setSportId(match.getSportId());
            // Selection and outcome stay unset when no odd was picked.
            if (match.getSelectedOdd() != null) {
                details.setSelection(match.getSelectedOdd().getId());
                details.setOutcome(match.getSelectedOdd().getName());
            }
        }
        return details;
    }
}

package app.ads;

import android.text.TextUtils;

import models.BetDetailsModel;
import models.Match;

public abstract class BetDetailsMapper {
    /**
     * A null match gives an empty model. Fields are copied only when non-null, or non-empty for
     * text, so the model's defaults stay otherwise.
     */
    public static BetDetailsModel mapToDetails(Match b) {
        BetDetailsModel d = new BetDetailsModel();

        if (b != null) {
            if (b.getEvent() != null) {
                if (b.getEvent().getHomeTeam() != null)
                    d.setHomeTeam(b.getEvent().getHomeTeam());
                if (b.getEvent().getAwayTeam() != null)
                    d.setAwayTeam(b.getEvent().getAwayTeam());
                if (b.getEvent().getDate() != null)
                    d.setDate(b.getEvent().getDate());
                if (b.getEvent().getLeague() != null)
                    d.setLeague(b.getEvent().getLeague());
            }
            if (!TextUtils.isEmpty(b.getMinute()))
                d.setMinute(b.getMinute());

            if (!TextUtils.isEmpty(b.getStatus()))
                d.setStatus(b.getStatus());

            if (b.getHomeRedCard() != null)
                d.setHomeRedCard(b.getHomeRedCard());

            if (b.getAwayRedCard() != null)
                d.setAwayRedCard(b.getAwayRedCard());

            if (b.getHomeScore() != null)
                d.setHomeScore(b.getHomeScore());
            if (b.getAwayScore() != null)
                d.setAwayScore(b.getAwayScore());

            if (b.getName() != null)
                d.setName(b.getName());

            if (!TextUtils.isEmpty(b.getOdd()))
                d.setOdd(b.getOdd());

            d.setType(b.getType());
            // Type is always copied. Live becomes "1" or null.
            d.setLive(b.isLive() ? "1" : null);
            // The coupon screen and the service know a bet by its match and the id of the
            // picked odd; the odd's name is the rate name shown.
            d.setMatchId(b.getMatchId());
            d.setSportId(b.getSportId());
            if (b.getSelectedOdd() != null) {
                d.setSelection(b.getSelectedOdd().getId());
                d.setOutcome(b.getSelectedOdd().getName());
            }
        }
        return d;
    }
}

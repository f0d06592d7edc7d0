package request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for a league's fixtures in a season.
 */
@Keep
public class StandingsFixtureRequest {

    @SerializedName("userId")
    private String userId;

    @SerializedName("leagueId")
    private String leagueId;

    @SerializedName("seasonId")
    private String seasonId;

    public StandingsFixtureRequest(String userId, String leagueId, String seasonId) {
        this.userId = userId;
        this.leagueId = leagueId;
        this.seasonId = seasonId;
    }
}

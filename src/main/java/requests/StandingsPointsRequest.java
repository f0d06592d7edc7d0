package requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for a league's table, form and fixtures in a season.
 */
@Keep
public class StandingsPointsRequest {

    @SerializedName("userId")
    private String userId;

    @SerializedName("leagueId")
    private String leagueId;

    @SerializedName("seasonId")
    private String seasonId;

    @SerializedName("type")
    private String type;

    public StandingsPointsRequest(String userId, String leagueId, String seasonId, String type) {
        this.userId = userId;
        this.leagueId = leagueId;
        this.seasonId = seasonId;
        this.type = type;
    }
}

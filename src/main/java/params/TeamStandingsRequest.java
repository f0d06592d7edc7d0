package params;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for a team's standings page in a season ("-1" for the current one).
 */
@Keep
public class TeamStandingsRequest {

    @SerializedName("userId")
    private String userId;

    @SerializedName("teamId")
    private String teamId;

    @SerializedName("seasonId")
    private String seasonId;

    public TeamStandingsRequest(String userId, String teamId, String seasonId) {
        this.userId = userId;
        this.teamId = teamId;
        this.seasonId = seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }
}

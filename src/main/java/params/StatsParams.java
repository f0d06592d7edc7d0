package params;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the requests for a match's statistics.
 */
@Keep
public class StatsParams {

    @SerializedName("userId")
    private String userId;

    @SerializedName("matchId")
    private String matchId;

    public StatsParams(String userId, String matchId) {
        this.userId = userId;
        this.matchId = matchId;
    }
}

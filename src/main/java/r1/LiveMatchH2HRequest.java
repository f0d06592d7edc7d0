package r1;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for the head-to-head record of two teams.
 */
@Keep
public class LiveMatchH2HRequest {

    @SerializedName("userId")
    private String userId;

    @SerializedName("homeTeamId")
    private String homeTeamId;

    @SerializedName("awayTeamId")
    private String awayTeamId;

    public LiveMatchH2HRequest(String userId, String homeTeamId, String awayTeamId) {
        this.userId = userId;
        this.homeTeamId = homeTeamId;
        this.awayTeamId = awayTeamId;
    }
}

package requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the match survey request: vote "1" home, "0" draw, "2" away, or "-1" to only read
 * the results.
 */
@Keep
public class MatchSurveyRequest {

    @SerializedName("userId")
    private String userId;

    @SerializedName("matchId")
    private String matchId;

    @SerializedName("vote")
    private String vote;

    public MatchSurveyRequest(String userId, String matchId, String vote) {
        this.userId = userId;
        this.matchId = matchId;
        this.vote = vote;
    }
}

/*
 * Gson writes userId and matchId under those keys; the constructor sets both, and nothing changes
 * them afterwards.
 */
package requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the requests for a match's details.
 */
@Keep
public class MatchDetailRequest {

    @SerializedName("userId")
    private String userId;

    @SerializedName("matchId")
    private String matchId;

    public MatchDetailRequest(String userId, String matchId) {
        this.userId = userId;
        this.matchId = matchId;
    }
}

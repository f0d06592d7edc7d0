package r1;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for the injured and suspended players of a match.
 */
@Keep
public class InjuriesRequest {

    @SerializedName("userId")
    private String userId;

    @SerializedName("matchId")
    private String matchId;

    public InjuriesRequest(String userId, String matchId) {
        this.userId = userId;
        this.matchId = matchId;
    }
}

package payloads;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request that writes a message to a match forum.
 */
@Keep
public class WriteLiveMatchForumRequest {

    @SerializedName("userId")
    private String userId;

    @SerializedName("matchId")
    private String matchId;

    @SerializedName("message")
    private String message;

    public WriteLiveMatchForumRequest(String userId, String matchId, String message) {
        this.userId = userId;
        this.matchId = matchId;
        this.message = message;
    }
}

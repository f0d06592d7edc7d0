package payloads;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for the messages of a match forum, page by page ("0" for the first).
 */
@Keep
public class GetLiveMatchForumRequest {

    @SerializedName("matchId")
    private String matchId;

    @SerializedName("userId")
    private String userId;

    @SerializedName("lastMessageId")
    private String lastMessageId;

    public GetLiveMatchForumRequest(String matchId, String userId, String lastMessageId) {
        this.matchId = matchId;
        this.userId = userId;
        this.lastMessageId = lastMessageId;
    }
}

package requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for the highlighted matches of a day.
 */
@Keep
public class MatchListRequest {

    @SerializedName("date")
    private String date;

    @SerializedName("userId")
    private String userId;

    @SerializedName("accessToken")
    private String accessToken;

    public MatchListRequest(String date, String userId, String accessToken) {
        this.date = date;
        this.userId = userId;
        this.accessToken = accessToken;
    }
}

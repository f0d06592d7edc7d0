package requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for a day's matches; unixTime is the day in seconds.
 */
@Keep
public class LiveMatchListRequest {

    @SerializedName("unixTime")
    private String unixTime;

    @SerializedName("userId")
    private String userId;

    @SerializedName("accessToken")
    private String accessToken;

    public LiveMatchListRequest(String unixTime, String userId, String accessToken) {
        this.unixTime = unixTime;
        this.userId = userId;
        this.accessToken = accessToken;
    }
}

package requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for the short refresh of a day's matches; unixTime is the day in seconds.
 */
@Keep
public class SimpleMatchListRequest {

    @SerializedName("userId")
    private String userId;

    @SerializedName("unixTime")
    private String unixTime;

    @SerializedName("accessToken")
    private String accessToken;

    public SimpleMatchListRequest(String userId, String unixTime, String accessToken) {
        this.userId = userId;
        this.unixTime = unixTime;
        this.accessToken = accessToken;
    }
}

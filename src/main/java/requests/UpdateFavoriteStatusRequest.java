package requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request that adds a match to the favourites (status "1") or removes it ("0").
 */
@Keep
public class UpdateFavoriteStatusRequest {

    @SerializedName("userId")
    private String userId;

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("matchId")
    private String matchId;

    @SerializedName("status")
    private String status;

    public UpdateFavoriteStatusRequest(String userId, String deviceId, String matchId, String status) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.matchId = matchId;
        this.status = status;
    }
}

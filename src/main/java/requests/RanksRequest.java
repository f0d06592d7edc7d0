package requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for the best tipsters after the row fromId ("0" for the first page).
 */
@Keep
public class RanksRequest {

    @SerializedName("fromId")
    private String fromId;

    @SerializedName("userId")
    private String userId;

    public RanksRequest(String fromId, String userId) {
        this.fromId = fromId;
        this.userId = userId;
    }
}

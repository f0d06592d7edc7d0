package requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for the coupons that wait for one match, by type, after lastId ("0"
 * for the first page).
 */
@Keep
public class LastMatchCouponsRequest {

    @SerializedName("userId")
    private String userId;

    @SerializedName("type")
    private String type;

    @SerializedName("lastId")
    private String lastId;

    public LastMatchCouponsRequest(String userId, String type, String lastId) {
        this.userId = userId;
        this.type = type;
        this.lastId = lastId;
    }
}

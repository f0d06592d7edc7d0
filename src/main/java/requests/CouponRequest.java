package requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for banko coupon lines of a type after lastId ("0" for the first page).
 */
@Keep
public class CouponRequest {

    @SerializedName("userId")
    private String userId;

    @SerializedName("type")
    private String type;

    @SerializedName("lastId")
    private String lastId;

    public CouponRequest(String userId, String type, String lastId) {
        this.userId = userId;
        this.type = type;
        this.lastId = lastId;
    }
}

package requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the requests that like a coupon or take a like back.
 */
@Keep
public class CouponLikeParams {

    @SerializedName("userId")
    private String userId;

    @SerializedName("couponId")
    private String couponId;

    public CouponLikeParams(String userId, String couponId) {
        this.userId = userId;
        this.couponId = couponId;
    }
}

/*
 * Gson writes this object as the JSON body holding the user and coupon ids, both fixed at
 * construction.
 */
package params;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for one coupon.
 */
@Keep
public class CouponRequestParams {

    @SerializedName("userId")
    private String userId;

    @SerializedName("couponId")
    private String couponId;

    public CouponRequestParams(String userId, String couponId) {
        this.userId = userId;
        this.couponId = couponId;
    }
}

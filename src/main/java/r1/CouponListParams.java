package r1;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the coupon list requests: the user, the last coupon already shown ("0" for the first
 * page), a filter and the coupon type.
 */
@Keep
public class CouponListParams {

    @SerializedName("userId")
    private String userId;

    @SerializedName("lastCouponId")
    private String lastCouponId;

    @SerializedName("filter")
    private String filter;

    @SerializedName("couponType")
    private String couponType;

    public CouponListParams() {
    }

    public CouponListParams(String userId, String lastCouponId, String filter, String couponType) {
        this.userId = userId;
        this.lastCouponId = lastCouponId;
        this.filter = filter;
        this.couponType = couponType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLastCouponId(String lastCouponId) {
        this.lastCouponId = lastCouponId;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }
}

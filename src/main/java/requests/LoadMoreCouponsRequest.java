package requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for more coupons that wait for one match, after the total odd of the
 * last one shown.
 */
@Keep
public class LoadMoreCouponsRequest {

    @SerializedName("userId")
    private String userId;

    @SerializedName("totalOdd")
    private String totalOdd;

    public LoadMoreCouponsRequest(String userId, String totalOdd) {
        this.userId = userId;
        this.totalOdd = totalOdd;
    }
}

package params;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for the comments of a coupon after lastCommentId ("0" for the first
 * page).
 */
@Keep
public class CommentsRequestParams {

    @SerializedName("userId")
    private String userId;

    @SerializedName("couponId")
    private String couponId;

    @SerializedName("lastCommentId")
    private String lastCommentId;

    public CommentsRequestParams(String userId, String couponId, String lastCommentId) {
        this.userId = userId;
        this.couponId = couponId;
        this.lastCommentId = lastCommentId;
    }
}

/*
 * Gson serializes this object into the JSON body of the add-comment request. All four values are
 * fixed in the constructor and there are no setters, so a different comment needs a new object.
 */
package params;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request that adds a comment to a coupon.
 */
@Keep
public class AddCommentRequestParams {

    @SerializedName("userId")
    private String userId;

    @SerializedName("couponId")
    private String couponId;

    @SerializedName("date")
    private String date;

    @SerializedName("comment")
    private String comment;

    public AddCommentRequestParams(String userId, String couponId, String date, String comment) {
        this.userId = userId;
        this.couponId = couponId;
        this.date = date;
        this.comment = comment;
    }
}

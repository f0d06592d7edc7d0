/*
 * Gson writes the three private fields under the keys in their annotations, and with no setters
 * the values stay as the constructor set them.
 */
package r1;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request that follows (status "1") or unfollows a user.
 */
@Keep
public class UpdateFollowingsRequest {

    @SerializedName("followingUserId")
    private String followingUserId;

    @SerializedName("status")
    private String status;

    @SerializedName("userId")
    private String userId;

    /**
     * The followed user comes first and the acting user last; both are Strings, so swapped
     * arguments still compile.
     */
    public UpdateFollowingsRequest(String followingUserId, String status, String userId) {
        this.followingUserId = followingUserId;
        this.status = status;
        this.userId = userId;
    }
}

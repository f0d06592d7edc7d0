package r1;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the requests for a user's followers or followings after lastId.
 */
@Keep
public class GetUsersRequest {

    @SerializedName("userId")
    private String userId;

    @SerializedName("lastId")
    private String lastId;

    public GetUsersRequest(String userId, String lastId) {
        this.userId = userId;
        this.lastId = lastId;
    }
}

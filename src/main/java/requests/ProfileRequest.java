package requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for a user's profile page (profileUserId) by a signed-in user.
 */
@Keep
public class ProfileRequest {

    @SerializedName("userId")
    private String userId;

    @SerializedName("sessionId")
    private String sessionId;

    @SerializedName("profileUserId")
    private String profileUserId;

    public ProfileRequest(String userId, String sessionId, String profileUserId) {
        this.userId = userId;
        this.sessionId = sessionId;
        this.profileUserId = profileUserId;
    }
}

package requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for the user's favourite matches.
 */
@Keep
public class FavoriteMatchesRequest {

    @SerializedName("userId")
    private String userId;

    public FavoriteMatchesRequest(String userId) {
        this.userId = userId;
    }
}

package request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for the categories of the standings.
 */
@Keep
public class StandingsCategoryRequest {

    @SerializedName("userId")
    private String userId;

    public StandingsCategoryRequest(String userId) {
        this.userId = userId;
    }
}

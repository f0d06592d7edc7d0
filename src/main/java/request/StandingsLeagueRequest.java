package request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for the leagues of a standings category.
 */
@Keep
public class StandingsLeagueRequest {

    @SerializedName("userId")
    private String userId;

    @SerializedName("categoryId")
    private String categoryId;

    public StandingsLeagueRequest(String userId, String categoryId) {
        this.userId = userId;
        this.categoryId = categoryId;
    }
}

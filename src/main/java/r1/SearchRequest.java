package r1;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the search request for users and teams, after lastId.
 */
@Keep
public class SearchRequest {

    @SerializedName("userId")
    private String userId;

    @SerializedName("searchText")
    private String searchText;

    @SerializedName("lastId")
    private String lastId;

    public SearchRequest(String userId, String searchText, String lastId) {
        this.userId = userId;
        this.searchText = searchText;
        this.lastId = lastId;
    }
}

package r1;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the most played odds requests: the user, the type of the list and the last row shown
 * ("0" for the first page).
 */
@Keep
public class RequestParams {

    @SerializedName("userId")
    private String userId;

    @SerializedName("type")
    private String type;

    @SerializedName("lastId")
    private String lastId;

    public RequestParams(String userId, String type, String lastId) {
        this.userId = userId;
        this.type = type;
        this.lastId = lastId;
    }
}
